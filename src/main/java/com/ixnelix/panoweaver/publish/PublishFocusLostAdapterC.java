/*
 * Focus listener that calls validateYawMin on the output settings panel each time the watched
 * component loses focus.
 */
package com.ixnelix.panoweaver.publish;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class PublishFocusLostAdapterC extends FocusAdapter
{
  private final OutputSettingsPanel panel;

  PublishFocusLostAdapterC(OutputSettingsPanel panel)
  {
    this.panel = panel;
  }

  public void focusLost(FocusEvent event)
  {
    this.panel.validateYawMin(event);
  }
}
