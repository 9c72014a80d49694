package com.ixnelix.panoweaver.publish;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class QualityKeyAdapter extends KeyAdapter
{
  private final OutputSettingsPanel panel;

  QualityKeyAdapter(OutputSettingsPanel panel)
  {
    this.panel = panel;
  }

  public void keyReleased(KeyEvent event)
  {
    this.panel.onQualityKeyReleased(event);
  }
}
