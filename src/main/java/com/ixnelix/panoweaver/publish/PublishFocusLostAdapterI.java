/*
 * Focus listener that calls validatePitch on the output settings panel each time the watched
 * component loses focus.
 */
package com.ixnelix.panoweaver.publish;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class PublishFocusLostAdapterI extends FocusAdapter
{
  private final OutputSettingsPanel panel;

  PublishFocusLostAdapterI(OutputSettingsPanel panel)
  {
    this.panel = panel;
  }

  public void focusLost(FocusEvent event)
  {
    this.panel.validatePitch(event);
  }
}
