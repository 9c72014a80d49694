package com.ixnelix.panoweaver;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class FirstFieldKeyListener extends KeyAdapter {
  private AdjustmentDialog owner;

  FirstFieldKeyListener(AdjustmentDialog owner) {
    this.owner = owner;
  }

  /**
   * Forwards key releases in the first field to the dialog.
   */
  public void keyReleased(KeyEvent keyevent) {
    owner.onFirstFieldKey(keyevent);
  }
}
