package com.ixnelix.panoweaver;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class SlidersChangeSecondaryListener implements ChangeListener {
   private AdjustmentDialog target;

   SlidersChangeSecondaryListener(AdjustmentDialog target) {
      this.target = target;
   }

   public void stateChanged(ChangeEvent event) {
      this.target.onSecondSliderChanged(event);
   }
}
