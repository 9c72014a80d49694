package com.ixnelix.panoweaver;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SlidersActionListener implements ActionListener {
   private AdjustmentDialog target;

   SlidersActionListener(AdjustmentDialog target) {
      this.target = target;
   }

   public void actionPerformed(ActionEvent event) {
      this.target.onOkPressed(event);
   }
}
