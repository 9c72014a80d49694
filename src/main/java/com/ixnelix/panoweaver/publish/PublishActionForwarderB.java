/*
 * Swing action listener that passes each event unchanged to the output settings panel's
 * onCustomSizeSelected handler.
 */
package com.ixnelix.panoweaver.publish;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PublishActionForwarderB implements ActionListener {
   private final OutputSettingsPanel panel;

   PublishActionForwarderB(OutputSettingsPanel panel) {
      this.panel = panel;
   }

   public void actionPerformed(ActionEvent event) {
      this.panel.onCustomSizeSelected(event);
   }
}
