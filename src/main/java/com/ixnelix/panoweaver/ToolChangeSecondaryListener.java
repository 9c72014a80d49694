/*
 * Relays each change event from its source to the dual-value effect dialog's onSecondSliderChanged
 * handler, without reading it.
 */
package com.ixnelix.panoweaver;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ToolChangeSecondaryListener implements ChangeListener {
   private DualValueEffectDialog target;

   ToolChangeSecondaryListener(DualValueEffectDialog target) {
      this.target = target;
   }

   public void stateChanged(ChangeEvent event) {
      this.target.onSecondSliderChanged(event);
   }
}
