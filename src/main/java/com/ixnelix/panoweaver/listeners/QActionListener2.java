/*
 * Passes each action event, with its owning CursorResetTask, to
 * CursorResetTask.secondButtonPressed, and keeps no state beyond that owner.
 */
package com.ixnelix.panoweaver.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class QActionListener2 implements ActionListener {
  final CursorResetTask owner;

  QActionListener2(CursorResetTask cursorresettask)
  {
    this.owner = cursorresettask;
  }

  public void actionPerformed(ActionEvent actionevent)
  {
    CursorResetTask.secondButtonPressed(this.owner, actionevent);
  }
}
