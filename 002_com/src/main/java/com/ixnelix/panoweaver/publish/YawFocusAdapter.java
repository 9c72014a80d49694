package com.ixnelix.panoweaver.publish;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class YawFocusAdapter extends FocusAdapter
{
  private final OutputSettingsPanel panel;

  YawFocusAdapter(OutputSettingsPanel panel)
  {
    this.panel = panel;
  }

  public void focusLost(FocusEvent event)
  {
    OutputSettingsPanel.forwardValidateYaw(this.panel, event);
  }
}
