/*
 * Redraws the controller's view on every scrollbar adjustment, whatever the event's value or type.
 */
package com.ixnelix.panoweaver.markers;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

class ScrollAdjustListener implements AdjustmentListener {
   final CanvasController controller;

   ScrollAdjustListener(CanvasController controller) {
      this.controller = controller;
   }

   public void adjustmentValueChanged(AdjustmentEvent e) {
      this.controller.updateView();
   }
}
