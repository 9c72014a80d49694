package com.ixnelix.panoweaver;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkActionListener implements ActionListener {
   private AdjustmentDialog target;

   OkActionListener(AdjustmentDialog target) {
      this.target = target;
   }

   public void actionPerformed(ActionEvent event) {
      this.target.onOkPressed(event);
   }
}
