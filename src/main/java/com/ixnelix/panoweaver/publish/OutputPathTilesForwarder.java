/*
 * Action listener that hands every action event, unchanged, to refreshOnAction2 on the output path
 * panel given at construction.
 */
package com.ixnelix.panoweaver.publish;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OutputPathTilesForwarder implements ActionListener {
   private final OutputPathPanel panel;

   OutputPathTilesForwarder(OutputPathPanel panel) {
      this.panel = panel;
   }

   public void actionPerformed(ActionEvent event) {
      this.panel.refreshOnAction2(event);
   }
}
