/*
 * Holds its owning CursorResetTask, and dragged and moved events fall through to
 * MouseMotionAdapter's empty defaults.
 */
package com.ixnelix.panoweaver.listeners;

import java.awt.event.MouseMotionAdapter;

class PanelMouseMotionAdapter extends MouseMotionAdapter {
  final CursorResetTask owner;

  PanelMouseMotionAdapter(CursorResetTask cursorresettask)
  {
    super();
    this.owner = cursorresettask;
  }
}
