package com.ixnelix.panoweaver.publish;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OutputPathActionForwarderA implements ActionListener {
   private final OutputPathPanel panel;

   OutputPathActionForwarderA(OutputPathPanel panel) {
      this.panel = panel;
   }

   public void actionPerformed(ActionEvent event) {
      this.panel.useDefaultFolder(event);
   }
}
