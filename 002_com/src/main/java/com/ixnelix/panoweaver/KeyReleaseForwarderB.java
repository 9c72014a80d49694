package com.ixnelix.panoweaver;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class KeyReleaseForwarderB extends KeyAdapter {
  private DualValueEffectDialog owner;

  KeyReleaseForwarderB(DualValueEffectDialog owner) {
    this.owner = owner;
  }

  /**
   * Forwards key releases in the first field to the dialog.
   */
  public void keyReleased(KeyEvent keyevent) {
    owner.onFirstFieldTyped(keyevent);
  }
}
