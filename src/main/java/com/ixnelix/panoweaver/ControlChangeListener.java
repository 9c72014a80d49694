/*
 * Relays each Swing change event it receives to the preview panel's onSliderChanged handler
 * without looking at the event.
 */
package com.ixnelix.panoweaver;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ControlChangeListener implements ChangeListener {
   private final PanoramaPreviewPanel target;

   ControlChangeListener(PanoramaPreviewPanel target) {
      this.target = target;
   }

   public void stateChanged(ChangeEvent event) {
      this.target.onSliderChanged(event);
   }
}
