package com.ixnelix.panoweaver.markers;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ZoomOutAction2 extends AbstractAction {
   final CanvasController owner;
   private static String actionKey;

   ZoomOutAction2(CanvasController owner) {
      this.owner = owner;
   }

   public void actionPerformed(ActionEvent arg0) {
      int flag = Constants.FLAG;
      MarkerControl marker = CanvasController.getSelectedMarker(this.owner);
      if (flag == 0) {
         if (!(marker instanceof MarkerLabel)) {
            return;
         }

         marker = CanvasController.getSelectedMarker(this.owner);
      }

      MarkerLabel ml = (MarkerLabel)marker;
      int newOffset = ml.getAnchor().getOffset() - 5;
      if (flag == 0) {
         if (newOffset < 0) {
            newOffset = 0;
         }

         ml.getAnchor().setOffset(newOffset);
         ml.refreshLocation();
         CanvasController.recordZoomOut(this.owner, actionKey, ml.getData(), ml.getAnchor());
      }

      this.owner.refresh();
   }

   static {
      // XOR-decodes the string constant
      char[] chars = "".toCharArray();
      int index = 0;
      while(index < chars.length) {
         char key;
         switch(index % 5) {
         case 0:
            key = 'k';
            break;
         case 1:
            key = ';';
            break;
         case 2:
            key = '8';
            break;
         case 3:
            key = '\u0003';
            break;
         default:
            key = 'K';
         }

         chars[index] = (char)(chars[index] ^ key);
         ++index;
      }

      actionKey = (new String(chars)).intern();
   }
}
