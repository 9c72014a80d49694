/*
 * Relays each change event from its source to the single-value effect dialog's onSliderChanged
 * handler without reading the event.
 */
package com.ixnelix.panoweaver;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class OptionsChangeListener implements ChangeListener {
   private SingleValueEffectDialog target;

   OptionsChangeListener(SingleValueEffectDialog target) {
      this.target = target;
   }

   public void stateChanged(ChangeEvent event) {
      this.target.onSliderChanged(event);
   }
}
