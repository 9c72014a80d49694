/*
 * Forwards each mouse press to the combo panel's onMouseClick handler; releases and clicks are not
 * handled here.
 */
package com.ixnelix.panoweaver;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class PressForwarder extends MouseAdapter {
   private final ComboPanel handler;

   PressForwarder(ComboPanel handler) {
      this.handler = handler;
   }

   public void mousePressed(MouseEvent event) {
      this.handler.onMouseClick(event);
   }
}
