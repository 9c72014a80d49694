package com.ixnelix.panoweaver;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class FocusLostForwarderLnA extends FocusAdapter {
  private final SizePanel owner;

  FocusLostForwarderLnA(SizePanel owner) {
    this.owner = owner;
  }

  /**
   * Refreshes the width in the owning panel when focus leaves.
   */
  public void focusLost(FocusEvent focusevent) {
    owner.refreshWidth(focusevent);
  }
}
