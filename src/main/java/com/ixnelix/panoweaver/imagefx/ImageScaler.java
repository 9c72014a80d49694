/*
 * Resizes an AWT image to the given width and height and returns it drawn onto a new RGB
 * BufferedImage with no alpha, so transparency is lost.
 */
package com.ixnelix.panoweaver.imagefx;

import java.awt.Image;
import java.awt.image.BufferedImage;

public class ImageScaler {
   
   public BufferedImage scaleImage(Image img, int width, int height) {
   
      Image scaled = img.getScaledInstance(width, height, Image.SCALE_DEFAULT);
      
      BufferedImage bimg = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
      bimg.getGraphics().drawImage(scaled, 0, 0, null);
      
      return bimg;
   
   }
   
}
