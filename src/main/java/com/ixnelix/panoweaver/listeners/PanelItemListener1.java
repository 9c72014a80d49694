/*
 * Passes each item event, with its owning MainDialog, to MainDialog.firstOptionChanged, and keeps
 * no state beyond that owner.
 */
package com.ixnelix.panoweaver.listeners;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class PanelItemListener1 implements ItemListener {
  final MainDialog owner;

  PanelItemListener1(MainDialog maindialog)
  {
    this.owner = maindialog;
  }

  public void itemStateChanged(ItemEvent itemevent)
  {
    MainDialog.firstOptionChanged(this.owner, itemevent);
  }
}
