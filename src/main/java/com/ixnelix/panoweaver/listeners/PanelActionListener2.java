/*
 * Passes each action event, with its owning MainDialog, to MainDialog.secondButtonPressed, and
 * keeps no state beyond that owner.
 */
package com.ixnelix.panoweaver.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PanelActionListener2 implements ActionListener {
  final MainDialog owner;

  PanelActionListener2(MainDialog maindialog)
  {
    this.owner = maindialog;
  }

  public void actionPerformed(ActionEvent actionevent)
  {
    MainDialog.secondButtonPressed(this.owner, actionevent);
  }
}
