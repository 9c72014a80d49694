package com.ixnelix.panoweaver.publish;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Swing action listener that passes each event unchanged to the option panel's onClearAction
 * handler.
 */
class SubmitActionForwarder implements ActionListener {
   private final OptionPanel panel;

   SubmitActionForwarder(OptionPanel panel) {
      this.panel = panel;
   }

   public void actionPerformed(ActionEvent event) {
      this.panel.onClearAction(event);
   }
}
