/*
 * Moves the selected marker one pixel right and clamps the new X to the width of the canvas image.
 * It then repositions the label, reports the new anchor and the marker's data to the controller,
 * and redraws the view. When Flags.flowFlag is zero and the selection is not a MarkerLabel,
 * nothing happens.
 */
package com.ixnelix.panoweaver.markers;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class IncrementXAction extends AbstractAction {
   final CanvasController controller;
   private static String lookupKey = decode("");

   // XOR-decodes an obfuscated string constant with a five-value key cycle
   private static String decode(String value) {
      char[] chars = value.toCharArray();
      for (int i = 0; i < chars.length; i++) {
         int key;
         switch (i % 5) {
            case 0:
               key = 80;
               break;
            case 1:
               key = 98;
               break;
            case 2:
               key = 21;
               break;
            case 3:
               key = 81;
               break;
            default:
               key = 56;
               break;
         }
         chars[i] = (char)(chars[i] ^ key);
      }
      return new String(chars).intern();
   }

   IncrementXAction(CanvasController controller) {
      this.controller = controller;
   }

   public void actionPerformed(ActionEvent addable) {
      int flag = Flags.flowFlag;
      if (flag == 0 && !(CanvasController.getSelected(this.controller) instanceof MarkerLabel)) {
         return;
      }
      MarkerLabel addable1 = (MarkerLabel)CanvasController.getSelected(this.controller);
      int i = addable1.getAnchor().getX() + 1;
      if (flag == 0) {
         // X may reach the image width itself; with width 1000, an anchor at 1000 becomes 1001 and
         // is clamped back to 1000.
         if (i > CanvasController.getEditor(this.controller).getCanvas().getImage().getWidth()) {
            i = CanvasController.getEditor(this.controller).getCanvas().getImage().getWidth();
         }
         addable1.getAnchor().setX(i);
         // The label moves before the controller is notified, so listeners see it at its new
         // position.
         addable1.refreshLocation();
         CanvasController.notifyXIncreased(this.controller, lookupKey, addable1.getData(), addable1.getAnchor());
      }
      // The redraw also runs when flowFlag is nonzero and the anchor was not changed.
      this.controller.updateView();
   }
}
