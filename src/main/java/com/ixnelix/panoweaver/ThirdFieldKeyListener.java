/*
 * Hands each key-release event, unchanged, to onThirdFieldKey of the AdjustmentDialog it was built
 * with.
 */
package com.ixnelix.panoweaver;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ThirdFieldKeyListener extends KeyAdapter {
  private AdjustmentDialog owner;

  ThirdFieldKeyListener(AdjustmentDialog owner) {
    this.owner = owner;
  }

  public void keyReleased(KeyEvent keyevent) {
    owner.onThirdFieldKey(keyevent);
  }
}
