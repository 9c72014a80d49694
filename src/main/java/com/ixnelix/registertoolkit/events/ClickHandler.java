package com.ixnelix.registertoolkit.events;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import com.ixnelix.registertoolkit.support.CommandRunner;

// opens the page of the link (its address is not in the files)
class ClickHandler extends MouseAdapter {
  ClickHandler(MainFrame view) {
  }

  public void mousePressed(MouseEvent event) {
    CommandRunner.runCommand("");
  }
}
