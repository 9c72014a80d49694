package com.ixnelix.panoweaver.publish;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OutputPathActionForwarderC implements ActionListener {
   private final OutputPathPanel panel;

   OutputPathActionForwarderC(OutputPathPanel panel) {
      this.panel = panel;
   }

   public void actionPerformed(ActionEvent event) {
      this.panel.refreshOnAction(event);
   }
}
