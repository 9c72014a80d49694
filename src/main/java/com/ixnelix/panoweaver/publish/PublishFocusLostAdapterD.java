/*
 * Focus listener that calls validateFovMax on the output settings panel each time the watched
 * component loses focus.
 */
package com.ixnelix.panoweaver.publish;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class PublishFocusLostAdapterD extends FocusAdapter
{
  private final OutputSettingsPanel panel;

  PublishFocusLostAdapterD(OutputSettingsPanel panel)
  {
    this.panel = panel;
  }

  public void focusLost(FocusEvent event)
  {
    this.panel.validateFovMax(event);
  }
}
