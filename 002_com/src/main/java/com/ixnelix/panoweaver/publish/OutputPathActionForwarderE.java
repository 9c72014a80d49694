package com.ixnelix.panoweaver.publish;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OutputPathActionForwarderE implements ActionListener {
   private final OutputPathPanel panel;

   OutputPathActionForwarderE(OutputPathPanel panel) {
      this.panel = panel;
   }

   public void actionPerformed(ActionEvent event) {
      this.panel.onIncludeTilesAction(event);
   }
}
