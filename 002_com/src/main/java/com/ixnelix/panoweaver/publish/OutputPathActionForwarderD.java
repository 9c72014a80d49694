package com.ixnelix.panoweaver.publish;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OutputPathActionForwarderD implements ActionListener {
   private final OutputPathPanel panel;

   OutputPathActionForwarderD(OutputPathPanel panel) {
      this.panel = panel;
   }

   public void actionPerformed(ActionEvent event) {
      this.panel.refreshOnAction2(event);
   }
}
