/*
 * Passes each key release unchanged to onSecondFieldTyped of its DualValueEffectDialog; key
 * presses and typed keys do nothing here.
 */
package com.ixnelix.panoweaver;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class SecondValueFieldKeyListener extends KeyAdapter {
  private DualValueEffectDialog owner;

  SecondValueFieldKeyListener(DualValueEffectDialog owner) {
    this.owner = owner;
  }

  public void keyReleased(KeyEvent keyevent) {
    owner.onSecondFieldTyped(keyevent);
  }
}
