/*
 * Focus listener that calls validatePitchMin on the output settings panel, passing the event, each
 * time the component loses focus.
 */
package com.ixnelix.panoweaver.publish;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class PublishFocusLostAdapterH extends FocusAdapter
{
  private final OutputSettingsPanel panel;

  PublishFocusLostAdapterH(OutputSettingsPanel panel)
  {
    this.panel = panel;
  }

  public void focusLost(FocusEvent event)
  {
    this.panel.validatePitchMin(event);
  }
}
