/*
 * Sends each action event from its source into the dual-value effect dialog's onOk handler,
 * unchanged.
 */
package com.ixnelix.panoweaver;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToolActionListener implements ActionListener {
   private DualValueEffectDialog target;

   ToolActionListener(DualValueEffectDialog target) {
      this.target = target;
   }

   public void actionPerformed(ActionEvent event) {
      this.target.onOk(event);
   }
}
