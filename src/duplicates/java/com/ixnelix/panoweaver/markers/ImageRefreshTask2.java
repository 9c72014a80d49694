/*
 * Reloads the viewer's canvas with either the result image or the source image, and reapplies the
 * viewer's current zoom instead of computing a new one. The same zoom is pushed to the canvas and
 * the work manager and shown in the zoom combo box, after which the viewer's panorama is cleared.
 * The finally block always clears the viewer's busy flag, so any exception is swallowed and the
 * viewer is never left busy.
 */
package com.ixnelix.panoweaver.markers;

import java.awt.image.BufferedImage;

import com.ixnelix.panoweaver.render.PanoramaImage;
import com.ixnelix.panoweaver.work.WorkManager;

class ImageRefreshTask2 implements Runnable {
   final WorkManager manager;
   final Flags viewer;
   private static String lookupKey = decode("");

   // XOR-decodes an obfuscated string constant with a five-value key cycle
   private static String decode(String value) {
      char[] chars = value.toCharArray();
      for (int i = 0; i < chars.length; i++) {
         int key;
         switch (i % 5) {
            case 0:
               key = 14;
               break;
            case 1:
               key = 58;
               break;
            case 2:
               key = 81;
               break;
            case 3:
               key = 28;
               break;
            default:
               key = 80;
               break;
         }
         chars[i] = (char)(chars[i] ^ key);
      }
      return new String(chars).intern();
   }

   ImageRefreshTask2(Flags panoramaViewer, WorkManager workManager) {
      this.viewer = panoramaViewer;
      this.manager = workManager;
   }

   public void run() {
      try {
         BufferedImage addable;
         // The result image is chosen only when flowFlag is zero and getMode returns the same
         // String object as lookupKey; == compares references, and decode interns lookupKey.
         if (Flags.flowFlag == 0 && this.manager.getMode() == lookupKey) {
            addable = Flags.getResult(this.viewer).getResultImage();
         } else {
            addable = Flags.getSource(this.viewer).getSourceImage();
         }

         this.viewer.canvas.setImage(addable);
         this.viewer.canvas.setZoom(Flags.getZoom(this.viewer));
         this.manager.setZoom(Flags.getZoom(this.viewer));
         // The combo box shows a whole percent as a string; zoom 0.755 is truncated to "75".
         Flags.getZoomBox(this.viewer).setSelectedItem((int)(Flags.getZoom(this.viewer) * 100.0D) + "");
         // The viewer's panorama reference is dropped once the image has been handed to the
         // canvas.
         Flags.setPanorama(this.viewer, (PanoramaImage)null);
         addable = null;
         return;
      } catch (Exception e) {
      } finally {
         // Runs after the normal return and after a caught exception.
         Flags.setBusy(this.viewer, false);
      }
   }
}
