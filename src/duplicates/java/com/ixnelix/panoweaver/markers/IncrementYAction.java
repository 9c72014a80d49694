/*
 * Moves the selected marker five pixels down and clamps the new Y to the height of the canvas
 * image. It then repositions the label, reports the new anchor and the marker's data to the
 * controller, and redraws the view. When Flags.flowFlag is zero and the selection is not a
 * MarkerLabel, nothing happens.
 */
package com.ixnelix.panoweaver.markers;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class IncrementYAction extends AbstractAction {
   final CanvasController controller;
   private static String lookupKey = decode("");

   // XOR-decodes an obfuscated string constant with a five-value key cycle
   private static String decode(String value) {
      char[] chars = value.toCharArray();
      for (int i = 0; i < chars.length; i++) {
         int key;
         switch (i % 5) {
            case 0:
               key = 127;
               break;
            case 1:
               key = 36;
               break;
            case 2:
               key = 71;
               break;
            case 3:
               key = 54;
               break;
            default:
               key = 71;
               break;
         }
         chars[i] = (char)(chars[i] ^ key);
      }
      return new String(chars).intern();
   }

   IncrementYAction(CanvasController controller) {
      this.controller = controller;
   }

   public void actionPerformed(ActionEvent e) {
      int flag = Flags.flowFlag;
      if (flag == 0 && !(CanvasController.getSelected(this.controller) instanceof MarkerLabel)) {
         return;
      }
      MarkerLabel label = (MarkerLabel)CanvasController.getSelected(this.controller);
      int val = label.getAnchor().getY();
      // Step of five pixels; with image height 600, a Y of 598 becomes 603 and is clamped to 600.
      val += 5;
      if (flag == 0) {
         if (val > CanvasController.getEditor(this.controller).getCanvas().getImage().getHeight()) {
            val = CanvasController.getEditor(this.controller).getCanvas().getImage().getHeight();
         }

         label.getAnchor().setY(val);
         // The label moves before notifyYIncreased, so listeners see it already in place.
         label.refreshLocation();
         CanvasController.notifyYIncreased(this.controller, lookupKey, label.getData(), label.getAnchor());
      }
      // The redraw also runs when flowFlag is nonzero and the anchor was left unchanged.
      this.controller.updateView();
   }
}
