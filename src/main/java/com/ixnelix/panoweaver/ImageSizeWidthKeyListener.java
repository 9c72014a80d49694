package com.ixnelix.panoweaver;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ImageSizeWidthKeyListener extends KeyAdapter {
  private final ImageSizeDialog owner;

  ImageSizeWidthKeyListener(ImageSizeDialog owner) {
    this.owner = owner;
  }

  /**
   * Recomputes the height after each released key in the width field.
   */
  public void keyReleased(KeyEvent keyevent) {
    owner.onWidthKey(keyevent);
  }
}
