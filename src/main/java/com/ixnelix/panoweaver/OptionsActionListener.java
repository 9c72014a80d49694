/*
 * Sends each action event from its source into the single-value effect dialog's onOk handler,
 * unchanged and without inspecting it.
 */
package com.ixnelix.panoweaver;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OptionsActionListener implements ActionListener {
   private SingleValueEffectDialog target;

   OptionsActionListener(SingleValueEffectDialog target) {
      this.target = target;
   }

   public void actionPerformed(ActionEvent event) {
      this.target.onOk(event);
   }
}
