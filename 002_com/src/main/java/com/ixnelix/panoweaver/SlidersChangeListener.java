package com.ixnelix.panoweaver;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class SlidersChangeListener implements ChangeListener {
   private AdjustmentDialog target;

   SlidersChangeListener(AdjustmentDialog target) {
      this.target = target;
   }

   public void stateChanged(ChangeEvent event) {
      this.target.onThirdSliderChanged(event);
   }
}
