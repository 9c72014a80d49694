/*
 * Focus listener that, when its component loses focus, hands the event to the output settings
 * panel's validatePitchMax.
 */
package com.ixnelix.panoweaver.publish;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class PublishFocusLostForwarderE extends FocusAdapter {
   private final OutputSettingsPanel panel;

   PublishFocusLostForwarderE(OutputSettingsPanel panel) {
      super();
      this.panel = panel;
   }

   public void focusLost(FocusEvent event) {
      this.panel.validatePitchMax(event);
   }
}
