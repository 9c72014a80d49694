/*
 * Asks the controller to reset the selected marker by passing the marker's data together with a
 * null anchor. The action itself neither moves the label nor redraws the view.
 */
package com.ixnelix.panoweaver.markers;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ResetAction extends AbstractAction {
   final CanvasController controller;
   private static String lookupKey = decode("");

   // XOR-decodes an obfuscated string constant with a five-value key cycle
   private static String decode(String value) {
      char[] chars = value.toCharArray();
      for (int i = 0; i < chars.length; i++) {
         int key;
         switch (i % 5) {
            case 0:
               key = 81;
               break;
            case 1:
               key = 47;
               break;
            case 2:
               key = 56;
               break;
            case 3:
               key = 53;
               break;
            default:
               key = 21;
               break;
         }
         chars[i] = (char)(chars[i] ^ key);
      }
      return new String(chars).intern();
   }

   ResetAction(CanvasController controller) {
      this.controller = controller;
   }

   public void actionPerformed(ActionEvent e) {
      // The notification is sent when the selection is a MarkerLabel, or whenever flowFlag is
      // nonzero, in which case the type check is not made.
      if (Flags.flowFlag != 0 || CanvasController.getSelected(this.controller) instanceof MarkerLabel) {
         // Unlike the move actions, no anchor is passed; the controller receives null in its
         // place.
         CanvasController.notifyReset(this.controller, lookupKey, ((MarkerLabel)CanvasController.getSelected(this.controller)).getData(), null);
      }
   }
}
