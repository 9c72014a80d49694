/*
 * Action listener that hands every action event, unchanged, to onIncludeHtmlAction on the output
 * path panel given at construction.
 */
package com.ixnelix.panoweaver.publish;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OutputPathHtmlForwarder implements ActionListener {
   private final OutputPathPanel panel;

   OutputPathHtmlForwarder(OutputPathPanel panel) {
      this.panel = panel;
   }

   public void actionPerformed(ActionEvent event) {
      this.panel.onIncludeHtmlAction(event);
   }
}
