/*
 * Passes each item event, with its owning MainDialog, to MainDialog.secondOptionChanged, and keeps
 * no state beyond that owner.
 */
package com.ixnelix.panoweaver.listeners;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class PanelItemListener2 implements ItemListener {
  final MainDialog owner;

  PanelItemListener2(MainDialog maindialog)
  {
    this.owner = maindialog;
  }

  public void itemStateChanged(ItemEvent itemevent)
  {
    MainDialog.secondOptionChanged(this.owner, itemevent);
  }
}
