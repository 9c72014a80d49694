/*
 * Forwards a window-closing event to the SettingsDialog given at construction by calling its
 * onWindowClosing.
 */
package com.ixnelix.panoweaver.publish;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class PublishWindowClosingAdapter extends WindowAdapter
{
  private final SettingsDialog panel;

  PublishWindowClosingAdapter(SettingsDialog panel)
  {
    this.panel = panel;
  }

  public void windowClosing(WindowEvent event)
  {
    this.panel.onWindowClosing(event);
  }
}
