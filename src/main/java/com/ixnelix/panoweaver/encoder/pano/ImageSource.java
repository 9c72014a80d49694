/*
 * Supplies a positioned image: its pixels, size, left and top placement, a flip switch, and a
 * release hook that PanoImage.release calls.
 */
package com.ixnelix.panoweaver.encoder.pano;

import java.awt.image.BufferedImage;

public interface ImageSource {
   BufferedImage getImage();

   int getHeight();

   int getWidth();

   int getLeft();

   int getTop();

   void setFlipped(boolean flipped);

   void release();
}
