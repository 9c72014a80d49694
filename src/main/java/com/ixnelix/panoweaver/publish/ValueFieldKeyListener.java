/*
 * Key listener that calls onValueTyped on the options panel for each key release; other key events
 * do nothing.
 */
package com.ixnelix.panoweaver.publish;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ValueFieldKeyListener extends KeyAdapter
{
  private final PublishOptionsPanel panel;

  ValueFieldKeyListener(PublishOptionsPanel panel)
  {
    this.panel = panel;
  }

  public void keyReleased(KeyEvent event)
  {
    this.panel.onValueTyped(event);
  }
}
