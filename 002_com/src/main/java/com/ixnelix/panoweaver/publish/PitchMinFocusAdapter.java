package com.ixnelix.panoweaver.publish;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class PitchMinFocusAdapter extends FocusAdapter
{
  private final OutputSettingsPanel panel;

  PitchMinFocusAdapter(OutputSettingsPanel panel)
  {
    this.panel = panel;
  }

  public void focusLost(FocusEvent event)
  {
    OutputSettingsPanel.forwardValidatePitchMin(this.panel, event);
  }
}
