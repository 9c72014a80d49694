/*
 * Mouse wheel listener that zooms the owner in for a zero or negative rotation and out for a
 * positive one, returning after the zoom-out while Constants.FLAG is 0.
 */
package com.ixnelix.panoweaver.markers;

import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

class ZoomWheelListener implements MouseWheelListener {
   final Constants owner;

   ZoomWheelListener(Constants owner) {
      this.owner = owner;
   }

   public void mouseWheelMoved(MouseWheelEvent e) {
      if (e.getWheelRotation() > 0) {
         this.owner.zoomOut();
         if (Constants.FLAG == 0) {
            return;
         }
      }

      this.owner.zoomIn();
   }
}
