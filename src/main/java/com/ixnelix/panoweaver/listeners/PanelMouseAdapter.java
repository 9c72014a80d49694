/*
 * Holds its owning CursorResetTask, and every mouse callback is MouseAdapter's inherited empty
 * default.
 */
package com.ixnelix.panoweaver.listeners;

import java.awt.event.MouseAdapter;

class PanelMouseAdapter extends MouseAdapter {
  final CursorResetTask owner;

  PanelMouseAdapter(CursorResetTask cursorresettask)
  {
    super();
    this.owner = cursorresettask;
  }
}
