/*
 * Passes each action event from its source straight to the preview panel's onModeChanged handler,
 * holding only the panel reference.
 */
package com.ixnelix.panoweaver;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ControlActionTertiaryListener implements ActionListener {
   private final PanoramaPreviewPanel target;

   ControlActionTertiaryListener(PanoramaPreviewPanel target) {
      this.target = target;
   }

   public void actionPerformed(ActionEvent event) {
      this.target.onModeChanged(event);
   }
}
