package com.ixnelix.panoweaver;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class FirstValueFieldKeyListener extends KeyAdapter {
  private DualValueEffectDialog owner;

  FirstValueFieldKeyListener(DualValueEffectDialog owner) {
    this.owner = owner;
  }

  /**
   * Forwards key releases in the first field to the dialog.
   */
  public void keyReleased(KeyEvent keyevent) {
    owner.onFirstFieldTyped(keyevent);
  }
}
