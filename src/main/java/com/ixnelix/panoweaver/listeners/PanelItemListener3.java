/*
 * Passes each item event, with its owning MainDialog, to MainDialog.thirdOptionChanged, and keeps
 * no state beyond that owner.
 */
package com.ixnelix.panoweaver.listeners;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class PanelItemListener3 implements ItemListener {
  final MainDialog owner;

  PanelItemListener3(MainDialog maindialog)
  {
    this.owner = maindialog;
  }

  public void itemStateChanged(ItemEvent itemevent)
  {
    MainDialog.thirdOptionChanged(this.owner, itemevent);
  }
}
