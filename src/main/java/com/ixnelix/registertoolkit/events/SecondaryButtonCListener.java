/*
 * Forwards each action event to onAgreeToggled of the RegisterDialog given at construction,
 * keeping nothing else.
 */
package com.ixnelix.registertoolkit.events;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SecondaryButtonCListener implements ActionListener {
  private final RegisterDialog target;

  SecondaryButtonCListener(RegisterDialog owner) {
    this.target = owner;
  }

  public void actionPerformed(ActionEvent event) {
    this.target.onAgreeToggled(event);
  }
}
