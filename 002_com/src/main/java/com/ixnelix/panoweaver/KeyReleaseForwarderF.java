package com.ixnelix.panoweaver;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class KeyReleaseForwarderF extends KeyAdapter {
  private AdjustmentDialog owner;

  KeyReleaseForwarderF(AdjustmentDialog owner) {
    this.owner = owner;
  }

  /**
   * Forwards key releases in the second field to the dialog.
   */
  public void keyReleased(KeyEvent keyevent) {
    owner.onSecondFieldKey(keyevent);
  }
}
