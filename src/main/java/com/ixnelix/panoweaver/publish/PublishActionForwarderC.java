/*
 * Swing action listener that passes each event unchanged to the output settings panel's
 * resetDefaults handler.
 */
package com.ixnelix.panoweaver.publish;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PublishActionForwarderC implements ActionListener {
   private final OutputSettingsPanel panel;

   PublishActionForwarderC(OutputSettingsPanel panel) {
      this.panel = panel;
   }

   public void actionPerformed(ActionEvent event) {
      this.panel.resetDefaults(event);
   }
}
