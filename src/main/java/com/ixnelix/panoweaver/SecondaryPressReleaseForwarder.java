/*
 * Maps mouse presses and releases on its component to the spinner panel's pressUp and releaseUp
 * handlers, the counterpart of the pressDown and releaseDown forwarder.
 */
package com.ixnelix.panoweaver;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class SecondaryPressReleaseForwarder extends MouseAdapter {
   private final SpinnerPanel handler;

   SecondaryPressReleaseForwarder(SpinnerPanel handler) {
      this.handler = handler;
   }

   public void mousePressed(MouseEvent event) {
      this.handler.pressUp(event);
   }

   public void mouseReleased(MouseEvent event) {
      this.handler.releaseUp(event);
   }
}
