package com.ixnelix.panoweaver;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class KeyReleaseForwarderC extends KeyAdapter {
  private DualValueEffectDialog owner;

  KeyReleaseForwarderC(DualValueEffectDialog owner) {
    this.owner = owner;
  }

  /**
   * Forwards key releases in the second field to the dialog.
   */
  public void keyReleased(KeyEvent keyevent) {
    owner.onSecondFieldTyped(keyevent);
  }
}
