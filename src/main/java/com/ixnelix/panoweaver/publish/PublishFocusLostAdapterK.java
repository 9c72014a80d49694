/*
 * Focus listener that calls validateFov on the output settings panel each time the watched
 * component loses focus.
 */
package com.ixnelix.panoweaver.publish;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class PublishFocusLostAdapterK extends FocusAdapter
{
  private final OutputSettingsPanel panel;

  PublishFocusLostAdapterK(OutputSettingsPanel panel)
  {
    this.panel = panel;
  }

  public void focusLost(FocusEvent event)
  {
    this.panel.validateFov(event);
  }
}
