package com.ixnelix.panoweaver.publish;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OutputPathActionForwarderB implements ActionListener {
   private final OutputPathPanel panel;

   OutputPathActionForwarderB(OutputPathPanel panel) {
      this.panel = panel;
   }

   public void actionPerformed(ActionEvent event) {
      this.panel.chooseFolder(event);
   }
}
