/*
 * Sends each action event from its source into the dual-value effect dialog's onCancel handler,
 * unchanged and uninspected.
 */
package com.ixnelix.panoweaver;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToolActionSecondaryListener implements ActionListener {
   private DualValueEffectDialog target;

   ToolActionSecondaryListener(DualValueEffectDialog target) {
      this.target = target;
   }

   public void actionPerformed(ActionEvent event) {
      this.target.onCancel(event);
   }
}
