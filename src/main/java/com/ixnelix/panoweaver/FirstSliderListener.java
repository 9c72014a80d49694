package com.ixnelix.panoweaver;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class FirstSliderListener implements ChangeListener {
   private AdjustmentDialog target;

   FirstSliderListener(AdjustmentDialog target) {
      this.target = target;
   }

   public void stateChanged(ChangeEvent event) {
      this.target.onFirstSliderChanged(event);
   }
}
