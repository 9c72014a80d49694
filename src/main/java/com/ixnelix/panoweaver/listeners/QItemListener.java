/*
 * Passes each item event, with its owning CursorResetTask, to CursorResetTask.optionChanged, and
 * keeps no state beyond that owner.
 */
package com.ixnelix.panoweaver.listeners;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class QItemListener implements ItemListener {
  final CursorResetTask owner;

  QItemListener(CursorResetTask cursorresettask)
  {
    this.owner = cursorresettask;
  }

  public void itemStateChanged(ItemEvent itemevent)
  {
    CursorResetTask.optionChanged(this.owner, itemevent);
  }
}
