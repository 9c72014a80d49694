package com.ixnelix.panoweaver;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class KeyReleaseForwarderG extends KeyAdapter {
  private AdjustmentDialog owner;

  KeyReleaseForwarderG(AdjustmentDialog owner) {
    this.owner = owner;
  }

  /**
   * Forwards key releases in the first field to the dialog.
   */
  public void keyReleased(KeyEvent keyevent) {
    owner.onFirstFieldKey(keyevent);
  }
}
