/*
 * Passes each action event, with its owning MainDialog, to MainDialog.firstButtonPressed, and
 * keeps no state beyond that owner.
 */
package com.ixnelix.panoweaver.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PanelActionListener1 implements ActionListener {
  final MainDialog owner;

  PanelActionListener1(MainDialog maindialog)
  {
    this.owner = maindialog;
  }

  public void actionPerformed(ActionEvent actionevent)
  {
    MainDialog.firstButtonPressed(this.owner, actionevent);
  }
}
