/*
 * Passes each key-release event to the OutputPathPanel given at construction, whose
 * onPathKeyReleased rebuilds the shown path from folder and name.
 */
package com.ixnelix.panoweaver.publish;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class OutputNameKeyAdapter extends KeyAdapter
{
  private final OutputPathPanel panel;

  OutputNameKeyAdapter(OutputPathPanel panel)
  {
    this.panel = panel;
  }

  public void keyReleased(KeyEvent event)
  {
    this.panel.onPathKeyReleased(event);
  }
}
