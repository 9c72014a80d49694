/*
 * Swing action listener that passes each event unchanged to the output settings panel's
 * onAutoSizeSelected handler.
 */
package com.ixnelix.panoweaver.publish;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PublishActionForwarderA implements ActionListener {
   private final OutputSettingsPanel panel;

   PublishActionForwarderA(OutputSettingsPanel panel) {
      this.panel = panel;
   }

   public void actionPerformed(ActionEvent event) {
      this.panel.onAutoSizeSelected(event);
   }
}
