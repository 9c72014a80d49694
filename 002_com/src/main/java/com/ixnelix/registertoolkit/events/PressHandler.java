package com.ixnelix.registertoolkit.events;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class PressHandler extends MouseAdapter {
  private final MainView target;

  PressHandler(MainView view) {
    this.target = view;
  }

  public void mousePressed(MouseEvent event) {
    if (!MainView.flag) {
      if (!this.target.stepControl.isEnabled()) {
        return;
      }
      this.target.step = 15;
    }
    MainView.goToStep(this.target, this.target.step);
  }
}
