/*
 * Pairs mouse presses and releases on its component with the spinner panel's pressDown and
 * releaseDown handlers, so the panel sees both ends of a hold.
 */
package com.ixnelix.panoweaver;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class PressReleaseForwarder extends MouseAdapter {
   private final SpinnerPanel handler;

   PressReleaseForwarder(SpinnerPanel handler) {
      this.handler = handler;
   }

   public void mousePressed(MouseEvent event) {
      this.handler.pressDown(event);
   }

   public void mouseReleased(MouseEvent event) {
      this.handler.releaseDown(event);
   }
}
