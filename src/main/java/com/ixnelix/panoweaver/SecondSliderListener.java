/*
 * Forwards every change event it receives, unchanged, to onSecondSliderChanged of the
 * AdjustmentDialog passed to its constructor.
 */
package com.ixnelix.panoweaver;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class SecondSliderListener implements ChangeListener {
   private AdjustmentDialog target;

   SecondSliderListener(AdjustmentDialog target) {
      this.target = target;
   }

   public void stateChanged(ChangeEvent event) {
      this.target.onSecondSliderChanged(event);
   }
}
