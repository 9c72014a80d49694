package com.ixnelix.panoweaver.publish;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class YawMinFocusAdapter extends FocusAdapter
{
  private final OutputSettingsPanel panel;

  YawMinFocusAdapter(OutputSettingsPanel panel)
  {
    this.panel = panel;
  }

  public void focusLost(FocusEvent event)
  {
    OutputSettingsPanel.forwardValidateYawMin(this.panel, event);
  }
}
