package com.ixnelix.panoweaver.publish;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class PitchFocusAdapter extends FocusAdapter
{
  private final OutputSettingsPanel panel;

  PitchFocusAdapter(OutputSettingsPanel panel)
  {
    this.panel = panel;
  }

  public void focusLost(FocusEvent event)
  {
    OutputSettingsPanel.forwardValidatePitch(this.panel, event);
  }
}
