/*
 * Change listener that forwards every change event, unchanged, to onSliderChanged on the options
 * panel it was built with.
 */
package com.ixnelix.panoweaver.publish;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class SliderChangeForwarder implements ChangeListener {
   private final PublishOptionsPanel panel;

   SliderChangeForwarder(PublishOptionsPanel panel) {
      this.panel = panel;
   }

   public void stateChanged(ChangeEvent event) {
      this.panel.onSliderChanged(event);
   }
}
