/*
 * Hands the options dialog's window-closing event back to that dialog's onWindowClosing method;
 * other window events do nothing.
 */
package com.ixnelix.panoweaver;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class DialogCloseListener extends WindowAdapter {
   private final OptionsDialog window;

   DialogCloseListener(OptionsDialog window) {
      this.window = window;
   }

   public void windowClosing(WindowEvent event) {
      this.window.onWindowClosing(event);
   }
}
