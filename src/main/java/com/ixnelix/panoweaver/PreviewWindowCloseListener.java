/*
 * Forwards the window-closing event to the result dialog host's onWindowClosing method; no other
 * window event is handled.
 */
package com.ixnelix.panoweaver;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class PreviewWindowCloseListener extends WindowAdapter {
   private final ResultDialogHost window;

   PreviewWindowCloseListener(ResultDialogHost window) {
      this.window = window;
   }

   public void windowClosing(WindowEvent event) {
      this.window.onWindowClosing(event);
   }
}
