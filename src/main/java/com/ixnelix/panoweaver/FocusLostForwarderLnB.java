package com.ixnelix.panoweaver;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class FocusLostForwarderLnB extends FocusAdapter {
  private final SizePanel owner;

  FocusLostForwarderLnB(SizePanel owner) {
    this.owner = owner;
  }

  /**
   * Refreshes the height in the owning panel when focus leaves.
   */
  public void focusLost(FocusEvent focusevent) {
    owner.refreshHeight(focusevent);
  }
}
