package com.ixnelix.panoweaver.markers;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ZoomInAction extends AbstractAction {
   final CanvasController owner;
   private static String actionKey;

   ZoomInAction(CanvasController owner) {
      this.owner = owner;
   }

   public void actionPerformed(ActionEvent e) {
      int flag = Constants.FLAG;
      e.getSource();
      MarkerControl marker = CanvasController.getSelectedMarker(this.owner);
      if (flag == 0) {
         if (!(marker instanceof MarkerLabel)) {
            return;
         }

         marker = CanvasController.getSelectedMarker(this.owner);
      }

      MarkerLabel ml = (MarkerLabel)marker;
      int newSpan = ml.getAnchor().getSpan() + 5;
      if (flag == 0) {
         if (newSpan > CanvasController.getCanvas(this.owner).getViewport().getView().getWidth()) {
            newSpan = CanvasController.getCanvas(this.owner).getViewport().getView().getWidth();
         }

         ml.getAnchor().setSpan(newSpan);
         ml.refreshLocation();
         CanvasController.recordZoomIn(this.owner, actionKey, ml.getData(), ml.getAnchor());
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
            key = 'u';
            break;
         case 1:
            key = ' ';
            break;
         case 2:
            key = '\u0018';
            break;
         case 3:
            key = '\u0014';
            break;
         default:
            key = '\u0002';
         }

         chars[index] = (char)(chars[index] ^ key);
         ++index;
      }

      actionKey = (new String(chars)).intern();
   }
}
