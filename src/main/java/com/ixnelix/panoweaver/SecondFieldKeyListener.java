/*
 * Hands each key-release event, unchanged, to onSecondFieldKey of the AdjustmentDialog it was
 * built with.
 */
package com.ixnelix.panoweaver;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class SecondFieldKeyListener extends KeyAdapter {
  private AdjustmentDialog owner;

  SecondFieldKeyListener(AdjustmentDialog owner) {
    this.owner = owner;
  }

  public void keyReleased(KeyEvent keyevent) {
    owner.onSecondFieldKey(keyevent);
  }
}
