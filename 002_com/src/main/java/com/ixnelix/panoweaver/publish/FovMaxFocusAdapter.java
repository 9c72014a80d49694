package com.ixnelix.panoweaver.publish;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class FovMaxFocusAdapter extends FocusAdapter
{
  private final OutputSettingsPanel panel;

  FovMaxFocusAdapter(OutputSettingsPanel panel)
  {
    this.panel = panel;
  }

  public void focusLost(FocusEvent event)
  {
    OutputSettingsPanel.forwardValidateFovMax(this.panel, event);
  }
}
