/*
 * Passes each item event, with its owning MainDialog, to MainDialog.fourthOptionChanged, and keeps
 * no state beyond that owner.
 */
package com.ixnelix.panoweaver.listeners;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class PanelItemListener4 implements ItemListener {
  final MainDialog owner;

  PanelItemListener4(MainDialog maindialog)
  {
    this.owner = maindialog;
  }

  public void itemStateChanged(ItemEvent itemevent)
  {
    MainDialog.fourthOptionChanged(this.owner, itemevent);
  }
}
