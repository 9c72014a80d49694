/*
 * Forwards each action event from the control it is attached to into the preview panel's
 * onClearFile handler, unchanged.
 */
package com.ixnelix.panoweaver;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ControlActionListener implements ActionListener {
   private final PanoramaPreviewPanel target;

   ControlActionListener(PanoramaPreviewPanel target) {
      this.target = target;
   }

   public void actionPerformed(ActionEvent event) {
      this.target.onClearFile(event);
   }
}
