/*
 * Passes each action event to the AdjustmentDialog's onCancelPressed, so the dialog's cancel
 * handling runs from a plain ActionListener.
 */
package com.ixnelix.panoweaver;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelActionListener implements ActionListener {
   private AdjustmentDialog target;

   CancelActionListener(AdjustmentDialog target) {
      this.target = target;
   }

   public void actionPerformed(ActionEvent event) {
      this.target.onCancelPressed(event);
   }
}
