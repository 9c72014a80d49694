/*
 * Passes each action event from its source straight to the preview panel's onOpenFile handler; the
 * panel does all the work.
 */
package com.ixnelix.panoweaver;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ControlActionSecondaryListener implements ActionListener {
   private final PanoramaPreviewPanel target;

   ControlActionSecondaryListener(PanoramaPreviewPanel target) {
      this.target = target;
   }

   public void actionPerformed(ActionEvent event) {
      this.target.onOpenFile(event);
   }
}
