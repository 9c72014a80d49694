/*
 * Focus listener that passes each focus-lost event to the owning parameter panel's onField2Focus
 * handler, ignoring focus gain.
 */
package com.ixnelix.panoweaver;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class FocusLostForwarderB extends FocusAdapter {
  private final ParameterPanel owner;

  FocusLostForwarderB(ParameterPanel owner) {
    this.owner = owner;
  }

  public void focusLost(FocusEvent focusevent) {
    owner.onField2Focus(focusevent);
  }
}
