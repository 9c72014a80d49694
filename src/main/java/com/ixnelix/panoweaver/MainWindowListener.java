/*
 * Routes the main frame's window-opened and window-closing events to its onWindowOpened and
 * onWindowClosing methods; other window events do nothing.
 */
package com.ixnelix.panoweaver;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class MainWindowListener extends WindowAdapter {
   private final Config frame;

   MainWindowListener(Config frame) {
      this.frame = frame;
   }

   public void windowClosing(WindowEvent event) {
      this.frame.onWindowClosing(event);
   }

   public void windowOpened(WindowEvent event) {
      this.frame.onWindowOpened(event);
   }
}
