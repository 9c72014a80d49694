/*
 * When the preview dialog first opens, copies the stored image's pixels into a new int array and
 * hands them, with the panorama config, to the dialog's setPanoramaData.
 */
package com.ixnelix.panoweaver;

import com.ixnelix.viewer.PanoramaConfig;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;

class ImageWindowOpenListener extends WindowAdapter {
   private final PreviewDialog frame;
   private final PanoramaConfig data;
   private final BufferedImage image;

   ImageWindowOpenListener(PreviewDialog frame, PanoramaConfig data, BufferedImage image) {
      this.frame = frame;
      this.data = data;
      this.image = image;
   }

   public void windowOpened(WindowEvent event) {
      // Reading the full width and height with a scan size equal to the width gives one packed
      // ARGB int per pixel in row order, so a 4x3 image yields 12 entries.
      this.frame.setPanoramaData(this.data, this.image.getRGB(0, 0, this.image.getWidth(), this.image.getHeight(), (int[])null, 0, this.image.getWidth()));
   }
}
