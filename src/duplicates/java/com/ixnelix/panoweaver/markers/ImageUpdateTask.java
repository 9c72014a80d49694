/*
 * Loads the result image or the source image onto the viewer's canvas and then picks a zoom for
 * it. The zoom is 1.0 when both target dimensions are strictly smaller than the canvas; otherwise
 * the viewer computes a fit zoom from the image. The chosen zoom is then shown in the combo box
 * and given to the work manager, and the viewer's panorama is cleared. There is no try/finally
 * here, so exceptions leave run and no busy flag is changed.
 */
package com.ixnelix.panoweaver.markers;

import java.awt.image.BufferedImage;

import com.ixnelix.panoweaver.render.PanoramaImage;
import com.ixnelix.panoweaver.work.WorkManager;

class ImageUpdateTask implements Runnable {
   final WorkManager manager;
   final int targetWidth;
   final int targetHeight;
   final Flags viewer;
   private static String lookupKey = decode("");

   // XOR-decodes an obfuscated string constant with a five-value key cycle
   private static String decode(String value) {
      char[] chars = value.toCharArray();
      for (int i = 0; i < chars.length; i++) {
         int key;
         switch (i % 5) {
            case 0:
               key = 4;
               break;
            case 1:
               key = 40;
               break;
            case 2:
               key = 82;
               break;
            case 3:
               key = 49;
               break;
            default:
               key = 38;
               break;
         }
         chars[i] = (char)(chars[i] ^ key);
      }
      return new String(chars).intern();
   }

   ImageUpdateTask(Flags panoramaViewer, WorkManager workManager, int width, int height) {
      this.viewer = panoramaViewer;
      this.manager = workManager;
      this.targetWidth = width;
      this.targetHeight = height;
   }

   public void run() {
      BufferedImage addable;
      // The same reference comparison as in the refresh task: a match needs getMode to return the
      // interned lookupKey instance.
      if (Flags.flowFlag == 0 && this.manager.getMode() == lookupKey) {
         addable = Flags.getResult(this.viewer).getResultImage();
      } else {
         addable = Flags.getSource(this.viewer).getSourceImage();
      }

      // The canvas gets the image before its width and height are read by the size check below.
      this.viewer.canvas.setImage(addable);
      // show at full size when the image fits the canvas, otherwise fit it
      if (Flags.flowFlag == 0 && this.targetWidth < this.viewer.canvas.getWidth() && this.targetHeight < this.viewer.canvas.getHeight()) {
         Flags.setZoom(this.viewer, 1.0D);
      } else {
         // This branch is also taken whenever flowFlag is nonzero; for example, a canvas of
         // 800x600 and a target of 800x500 fail the strict width test, so the fit zoom is used.
         Flags.setZoom(this.viewer, Flags.computeFitZoom(this.viewer, addable));
      }

      // The zoom is shown as a truncated whole percent; 0.5 becomes "50".
      Flags.getZoomBox(this.viewer).setSelectedItem((int)(Flags.getZoom(this.viewer) * 100.0D) + "");
      this.manager.setZoom(Flags.getZoom(this.viewer));
      Flags.setPanorama(this.viewer, (PanoramaImage)null);
      addable = null;
   }
}
