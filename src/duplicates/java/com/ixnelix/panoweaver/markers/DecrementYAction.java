/*
 * Moves the selected marker one pixel up in image coordinates and clamps the anchor's Y so it
 * never goes below zero. After the move it repositions the label, reports the new anchor and the
 * marker's data to the controller, and asks the controller to redraw. When Flags.flowFlag is zero
 * and the selection is not a MarkerLabel, the action returns without doing anything.
 */
package com.ixnelix.panoweaver.markers;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class DecrementYAction extends AbstractAction {
   final CanvasController controller;
   /**
    * Key passed with each change report to notifyYDecreased; it is computed once, when the class
    * loads.
    */
   private static String lookupKey = decode("");

   // XOR-decodes an obfuscated string constant with a five-value key cycle
   private static String decode(String value) {
      char[] chars = value.toCharArray();
      for (int i = 0; i < chars.length; i++) {
         int key;
         switch (i % 5) {
            case 0:
               key = 20;
               break;
            case 1:
               key = 115;
               break;
            case 2:
               key = 89;
               break;
            case 3:
               key = 7;
               break;
            default:
               key = 58;
               break;
         }
         chars[i] = (char)(chars[i] ^ key);
      }
      return new String(chars).intern();
   }

   DecrementYAction(CanvasController controller) {
      this.controller = controller;
   }

   public void actionPerformed(ActionEvent e) {
      int flag = Flags.flowFlag;
      if (flag == 0 && !(CanvasController.getSelected(this.controller) instanceof MarkerLabel)) {
         return;
      }
      MarkerLabel label = (MarkerLabel)CanvasController.getSelected(this.controller);
      // The new value is computed before the flowFlag check; for example, an anchor Y of 0 gives
      // -1, which the clamp below raises back to 0.
      int val = label.getAnchor().getY() - 1;
      if (flag == 0) {
         if (val < 0) {
            val = 0;
         }

         label.getAnchor().setY(val);
         // The label is repositioned before the controller is notified, so listeners see the label
         // already at its new place.
         label.refreshLocation();
         CanvasController.notifyYDecreased(this.controller, lookupKey, label.getData(), label.getAnchor());
      }
      // This redraw runs even when flowFlag is nonzero and the anchor was left unchanged.
      this.controller.updateView();
   }
}
