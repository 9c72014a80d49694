/*
 * Forwards each action event to onSubmit of the RegisterDialog given at construction, keeping
 * nothing else.
 */
package com.ixnelix.registertoolkit.events;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SecondaryButtonAListener implements ActionListener {
  private final RegisterDialog target;

  SecondaryButtonAListener(RegisterDialog owner) {
    this.target = owner;
  }

  public void actionPerformed(ActionEvent event) {
    this.target.onSubmit(event);
  }
}
