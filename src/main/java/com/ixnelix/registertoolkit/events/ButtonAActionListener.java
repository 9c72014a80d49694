/*
 * Forwards every action event it receives to the onNextClicked handler of the MainFrame given at
 * construction, holding no other state.
 */
package com.ixnelix.registertoolkit.events;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// the right-most button: next, finish
class ButtonAActionListener implements ActionListener {
  private final MainFrame target;

  ButtonAActionListener(MainFrame owner) {
    this.target = owner;
  }

  public void actionPerformed(ActionEvent event) {
    this.target.onNextClicked(event);
  }
}
