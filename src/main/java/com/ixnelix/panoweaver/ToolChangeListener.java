/*
 * Relays each change event from its source to the dual-value effect dialog's onFirstSliderChanged
 * handler, unchanged.
 */
package com.ixnelix.panoweaver;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ToolChangeListener implements ChangeListener {
   private DualValueEffectDialog target;

   ToolChangeListener(DualValueEffectDialog target) {
      this.target = target;
   }

   public void stateChanged(ChangeEvent event) {
      this.target.onFirstSliderChanged(event);
   }
}
