package com.ixnelix.panoweaver;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class KeyReleaseForwarderH extends KeyAdapter {
  private final ImageSizeDialog owner;

  KeyReleaseForwarderH(ImageSizeDialog owner) {
    this.owner = owner;
  }

  /**
   * Recomputes the height after each released key in the width field.
   */
  public void keyReleased(KeyEvent keyevent) {
    owner.updateHeightFromWidth(keyevent);
  }
}
