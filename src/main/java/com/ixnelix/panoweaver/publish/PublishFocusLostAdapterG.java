/*
 * Focus listener that calls validateYaw on the output settings panel each time the watched
 * component loses focus.
 */
package com.ixnelix.panoweaver.publish;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class PublishFocusLostAdapterG extends FocusAdapter
{
  private final OutputSettingsPanel panel;

  PublishFocusLostAdapterG(OutputSettingsPanel panel)
  {
    this.panel = panel;
  }

  public void focusLost(FocusEvent event)
  {
    this.panel.validateYaw(event);
  }
}
