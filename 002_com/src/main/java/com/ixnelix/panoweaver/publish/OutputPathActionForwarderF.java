package com.ixnelix.panoweaver.publish;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OutputPathActionForwarderF implements ActionListener {
   private final OutputPathPanel panel;

   OutputPathActionForwarderF(OutputPathPanel panel) {
      this.panel = panel;
   }

   public void actionPerformed(ActionEvent event) {
      this.panel.refreshOnAction3(event);
   }
}
