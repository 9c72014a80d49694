/*
 * Passes each action event straight to onSaveClicked of the MainFrame it was built with, keeping
 * no other state.
 */
package com.ixnelix.registertoolkit.events;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ButtonEActionListener implements ActionListener {
  private final MainFrame target;

  ButtonEActionListener(MainFrame owner) {
    this.target = owner;
  }

  public void actionPerformed(ActionEvent event) {
    this.target.onSaveClicked(event);
  }
}
