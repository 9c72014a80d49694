/*
 * Key listener that hands each key-release event to the preview panel's onAngleKeyTyped handler,
 * ignoring key presses and typed events.
 */
package com.ixnelix.panoweaver;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class KeyReleaseForwarderD extends KeyAdapter {
  private final PanoramaPreviewPanel owner;

  KeyReleaseForwarderD(PanoramaPreviewPanel owner) {
    this.owner = owner;
  }

  public void keyReleased(KeyEvent keyevent) {
    owner.onAngleKeyTyped(keyevent);
  }
}
