/*
 * Key listener that hands each key-release event to onQualityKeyReleased on the output settings
 * panel; presses and typed keys do nothing.
 */
package com.ixnelix.panoweaver.publish;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class PublishKeyReleasedAdapterM extends KeyAdapter
{
  private final OutputSettingsPanel panel;

  PublishKeyReleasedAdapterM(OutputSettingsPanel panel)
  {
    this.panel = panel;
  }

  public void keyReleased(KeyEvent event)
  {
    this.panel.onQualityKeyReleased(event);
  }
}
