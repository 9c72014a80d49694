package com.ixnelix.registertoolkit.events;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class PressHandler extends MouseAdapter {
  private final MainFrame target;

  PressHandler(MainFrame view) {
    this.target = view;
  }

  public void mousePressed(MouseEvent event) {
    if (!MainFrame.skipFlag) {
      if (!this.target.cancelButton.isEnabled()) {
        return;
      }
      this.target.currentState = 15;
    }
    MainFrame.showState(this.target, this.target.currentState);
  }
}
