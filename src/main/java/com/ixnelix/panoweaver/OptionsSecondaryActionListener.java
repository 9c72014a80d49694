/*
 * Sends each action event from its source into the single-value effect dialog's onCancel handler;
 * the target is set only in the constructor.
 */
package com.ixnelix.panoweaver;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OptionsSecondaryActionListener implements ActionListener {
   private SingleValueEffectDialog target;

   OptionsSecondaryActionListener(SingleValueEffectDialog target) {
      this.target = target;
   }

   public void actionPerformed(ActionEvent event) {
      this.target.onCancel(event);
   }
}
