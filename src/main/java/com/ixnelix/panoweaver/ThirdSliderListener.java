/*
 * Change listener that passes every change event to onThirdSliderChanged on the adjustment dialog
 * given at construction.
 */
package com.ixnelix.panoweaver;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ThirdSliderListener implements ChangeListener {
   private AdjustmentDialog target;

   ThirdSliderListener(AdjustmentDialog target) {
      this.target = target;
   }

   public void stateChanged(ChangeEvent event) {
      this.target.onThirdSliderChanged(event);
   }
}
