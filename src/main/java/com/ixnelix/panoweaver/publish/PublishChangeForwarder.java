/*
 * Swing change listener that passes each event unchanged to the output settings panel's
 * onSliderChanged handler.
 */
package com.ixnelix.panoweaver.publish;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class PublishChangeForwarder implements ChangeListener {
   private final OutputSettingsPanel panel;

   PublishChangeForwarder(OutputSettingsPanel panel) {
      this.panel = panel;
   }

   public void stateChanged(ChangeEvent event) {
      this.panel.onSliderChanged(event);
   }
}
