/*
 * Forwards each key release, event unchanged, to onValueTyped of its SingleValueEffectDialog; key
 * presses and typed keys do nothing here.
 */
package com.ixnelix.panoweaver;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class SingleValueFieldKeyListener extends KeyAdapter {
  private SingleValueEffectDialog owner;

  SingleValueFieldKeyListener(SingleValueEffectDialog owner) {
    this.owner = owner;
  }

  public void keyReleased(KeyEvent keyevent) {
    owner.onValueTyped(keyevent);
  }
}
