/*
 * Opens the frame's shared context menu at the pointer whenever a mouse press or release is the
 * platform's popup trigger.
 */
package com.ixnelix.registertoolkit.events;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

// shows the cut, copy and paste menu of the key field
class PopupMenuClickListener extends MouseAdapter {
  private final MainFrame target;

  PopupMenuClickListener(MainFrame view) {
    this.target = view;
  }

  public void mousePressed(MouseEvent event) {
    showMenu(event);
  }

  public void mouseReleased(MouseEvent event) {
    showMenu(event);
  }

  /**
   * Both press and release route here because platforms differ on which of the two reports
   * isPopupTrigger.
   */
  private void showMenu(MouseEvent event) {
    if (event.isPopupTrigger()) {
      this.target.contextMenu.show(event.getComponent(), event.getX(), event.getY());
    }
  }
}
