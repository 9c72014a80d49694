/*
 * Tabbed pane that sends its change events to a StreamHandle and, when Constants.FLAG is 0, caps
 * its preferred height at 36 while keeping the preferred width.
 */
package com.ixnelix.panoweaver.markers;

import java.awt.Dimension;

import javax.swing.JTabbedPane;

class LimitedTabbedPane extends JTabbedPane {
   final CanvasController owner;

   public LimitedTabbedPane(CanvasController owner) {
      this.owner = owner;
      this.addChangeListener(new StreamHandle(this));
   }

   public Dimension getPreferredSize() {
      int flag = Constants.FLAG;
      Dimension d = super.getPreferredSize();
      if (flag == 0) {
         // For example, a preferred height of 50 is reported as 36, while 30 stays 30.
         if (d.height > 36) {
            d.height = 36;
         }
      }

      return d;
   }
}
