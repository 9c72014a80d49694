/*
 * Relays each action event it gets to onBackClicked on the MainFrame passed in at construction,
 * adding no logic of its own.
 */
package com.ixnelix.registertoolkit.events;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// the left-most button: back
class ButtonBActionListener implements ActionListener {
  private final MainFrame target;

  ButtonBActionListener(MainFrame owner) {
    this.target = owner;
  }

  public void actionPerformed(ActionEvent event) {
    this.target.onBackClicked(event);
  }
}
