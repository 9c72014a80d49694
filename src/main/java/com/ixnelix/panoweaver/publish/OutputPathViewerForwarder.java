/*
 * Action listener that hands every action event, unchanged, to onIncludeThumbsAction on the output
 * path panel given at construction.
 */
package com.ixnelix.panoweaver.publish;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OutputPathViewerForwarder implements ActionListener {
   private final OutputPathPanel panel;

   OutputPathViewerForwarder(OutputPathPanel panel) {
      this.panel = panel;
   }

   public void actionPerformed(ActionEvent event) {
      this.panel.onIncludeThumbsAction(event);
   }
}
