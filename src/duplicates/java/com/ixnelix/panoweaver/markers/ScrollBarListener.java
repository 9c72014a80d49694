/*
 * Adjustment listener that stores an ImageCanvas and a JScrollBar, each supplied through its own
 * setter, and returns early from an adjustment event while no ImageCanvas has been set and
 * Constants.FLAG is 0.
 */
package com.ixnelix.panoweaver.markers;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import javax.swing.JScrollBar;

public class ScrollBarListener implements AdjustmentListener {
   private ImageCanvas scrollHandler;
   private JScrollBar scrollBar;

   public void adjustmentValueChanged(AdjustmentEvent e) {
      if (Constants.FLAG == 0) {
         if (this.scrollHandler == null) {
            return;
         }
      }

      if (this.scrollBar != null) {
      }
   }

   public void setScrollHandler(ImageCanvas scrollHandler) {
      this.scrollHandler = scrollHandler;
   }

   public void setScrollBar(JScrollBar scrollBar) {
      this.scrollBar = scrollBar;
   }
}
