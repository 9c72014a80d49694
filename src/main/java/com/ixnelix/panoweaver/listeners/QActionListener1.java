/*
 * Passes each action event, with its owning CursorResetTask, to
 * CursorResetTask.firstButtonPressed, and keeps no state beyond that owner.
 */
package com.ixnelix.panoweaver.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class QActionListener1 implements ActionListener {
  final CursorResetTask owner;

  QActionListener1(CursorResetTask cursorresettask)
  {
    this.owner = cursorresettask;
  }

  public void actionPerformed(ActionEvent actionevent)
  {
    CursorResetTask.firstButtonPressed(this.owner, actionevent);
  }
}
