/*
 * Action listener that passes each action event unchanged to chooseFolder on the output path panel
 * it was built with.
 */
package com.ixnelix.panoweaver.publish;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OutputPathBrowseButtonForwarder implements ActionListener {
   private final OutputPathPanel panel;

   OutputPathBrowseButtonForwarder(OutputPathPanel panel) {
      this.panel = panel;
   }

   public void actionPerformed(ActionEvent event) {
      this.panel.chooseFolder(event);
   }
}
