package com.ixnelix.panoweaver;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseListener extends WindowAdapter {
   private final PreviewDialog frame;

   WindowCloseListener(PreviewDialog frame) {
      this.frame = frame;
   }

   public void windowClosing(WindowEvent event) {
      this.frame.onWindowClosing(event);
   }
}
