/*
 * Passes each change event, with its owning CursorResetTask, to CursorResetTask.firstValueChanged,
 * and keeps no state beyond that owner.
 */
package com.ixnelix.panoweaver.listeners;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class QChangeListener1 implements ChangeListener {
  final CursorResetTask owner;

  QChangeListener1(CursorResetTask cursorresettask)
  {
    this.owner = cursorresettask;
  }

  public void stateChanged(ChangeEvent changeevent)
  {
    CursorResetTask.firstValueChanged(this.owner, changeevent);
  }
}
