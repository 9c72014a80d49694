/*
 * Focus listener that calls validateYawMax on the output settings panel each time the watched
 * component loses focus.
 */
package com.ixnelix.panoweaver.publish;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class PublishFocusLostAdapterE extends FocusAdapter
{
  private final OutputSettingsPanel panel;

  PublishFocusLostAdapterE(OutputSettingsPanel panel)
  {
    this.panel = panel;
  }

  public void focusLost(FocusEvent event)
  {
    this.panel.validateYawMax(event);
  }
}
