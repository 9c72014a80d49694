/*
 * Key listener that hands each key-release event to onValueKeyTyped on the publish settings panel;
 * presses and typed keys do nothing.
 */
package com.ixnelix.panoweaver.publish;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class PublishKeyReleasedAdapterJ extends KeyAdapter
{
  private final PublishSettingsPanel panel;

  PublishKeyReleasedAdapterJ(PublishSettingsPanel panel)
  {
    this.panel = panel;
  }

  public void keyReleased(KeyEvent event)
  {
    this.panel.onValueKeyTyped(event);
  }
}
