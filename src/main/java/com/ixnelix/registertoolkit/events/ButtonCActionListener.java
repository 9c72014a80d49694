/*
 * Relays every action event to onVerifyClicked on the MainFrame passed in at construction, so that
 * one handler serves both labels.
 */
package com.ixnelix.registertoolkit.events;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// the middle button: retry, remove
class ButtonCActionListener implements ActionListener {
  private final MainFrame target;

  ButtonCActionListener(MainFrame owner) {
    this.target = owner;
  }

  public void actionPerformed(ActionEvent event) {
    this.target.onVerifyClicked(event);
  }
}
