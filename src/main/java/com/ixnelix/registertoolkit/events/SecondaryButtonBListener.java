/*
 * Forwards each action event to onClose of the RegisterDialog given at construction, keeping
 * nothing else.
 */
package com.ixnelix.registertoolkit.events;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SecondaryButtonBListener implements ActionListener {
  private final RegisterDialog target;

  SecondaryButtonBListener(RegisterDialog owner) {
    this.target = owner;
  }

  public void actionPerformed(ActionEvent event) {
    this.target.onClose(event);
  }
}
