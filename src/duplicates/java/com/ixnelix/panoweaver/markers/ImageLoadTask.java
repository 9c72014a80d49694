/*
 * Runnable that loads an image through the owner's image loader, shows it on the canvas at the
 * owner's current zoom and clears the owner's overlay.
 */
package com.ixnelix.panoweaver.markers;

import java.awt.image.BufferedImage;

import com.ixnelix.panoweaver.render.Overlay;

class ImageLoadTask implements Runnable {
   final OpenImageAction owner;

   ImageLoadTask(OpenImageAction owner) {
      this.owner = owner;
   }

   public void run() {
      try {
         Constants.getImageLoader(this.owner.owner).load();
         BufferedImage image = Constants.getImageLoader(this.owner.owner).getImage();
         this.owner.owner.canvas.setImage(image);
         this.owner.owner.canvas.setZoom(Constants.getCurrentZoom(this.owner.owner));
         Constants.setOverlay(this.owner.owner, (Overlay)null);
      } catch (Exception ignored) {
         ;
      } finally {
         // Runs whether or not loading succeeded, so the owner's busy state is cleared either way.
         Constants.setBusy(this.owner.owner, false);
      }

   }
}
