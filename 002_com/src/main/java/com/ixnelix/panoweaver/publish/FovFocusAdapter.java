package com.ixnelix.panoweaver.publish;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class FovFocusAdapter extends FocusAdapter
{
  private final OutputSettingsPanel panel;

  FovFocusAdapter(OutputSettingsPanel panel)
  {
    this.panel = panel;
  }

  public void focusLost(FocusEvent event)
  {
    OutputSettingsPanel.forwardValidateFov(this.panel, event);
  }
}
