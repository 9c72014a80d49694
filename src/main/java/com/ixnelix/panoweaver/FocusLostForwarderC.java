/*
 * Focus listener that passes each focus-lost event to the owning parameter panel's onField3Focus
 * handler, ignoring focus gain.
 */
package com.ixnelix.panoweaver;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class FocusLostForwarderC extends FocusAdapter {
  private final ParameterPanel owner;

  FocusLostForwarderC(ParameterPanel owner) {
    this.owner = owner;
  }

  public void focusLost(FocusEvent focusevent) {
    owner.onField3Focus(focusevent);
  }
}
