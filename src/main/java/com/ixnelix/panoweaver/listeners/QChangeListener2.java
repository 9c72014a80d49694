/*
 * Passes each change event, with its owning CursorResetTask, to
 * CursorResetTask.secondValueChanged, and keeps no state beyond that owner.
 */
package com.ixnelix.panoweaver.listeners;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class QChangeListener2 implements ChangeListener {
  final CursorResetTask owner;

  QChangeListener2(CursorResetTask cursorresettask)
  {
    this.owner = cursorresettask;
  }

  public void stateChanged(ChangeEvent changeevent)
  {
    CursorResetTask.secondValueChanged(this.owner, changeevent);
  }
}
