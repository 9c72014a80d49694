/*
 * Wraps an image file as an ImageSource that loads it from disk on demand and can keep the decoded
 * image in memory. setFlipped turns holding on or off, and getImage loads and stores the image
 * while it is on. release or setFlipped(false) drops the held image, so the next getImage call
 * reads the file again.
 */
package com.ixnelix.panoweaver.encoder.pano;

import com.ixnelix.panoweaver.image.ImageUtil;
import java.awt.image.BufferedImage;
import java.io.File;

class FileImageSource implements ImageSource {
   int level;
   int height;
   BufferedImage image;
   File file;
   int index;
   boolean retained = false;
   int width;


   public FileImageSource(File file, int index, int level, int width, int height) {
      this.file = file;
      this.index = index;
      this.level = level;
      this.width = width;
      this.height = height;
   }

   /**
    * Loads through ImageUtil and waits for the load to finish, so each call without a held image
    * blocks while the file is read.
    */
   public BufferedImage getImage() {
      boolean disabled = StreamUtil.flag;
      if(!disabled) {
         if(this.image != null) {
            return this.image;
         }

         label30: {
            if(!disabled) {
               if(!this.retained) {
                  break label30;
               }

               // keep the loaded image cached while it is retained
               this.image = ImageUtil.toBufferedImage(ImageUtil.loadImageAndWait(this.file.getAbsolutePath()), 2);
            }

            return this.image;
         }
      }

      // The image loaded here is returned without being stored, so the next call loads it again.
      return ImageUtil.toBufferedImage(ImageUtil.loadImageAndWait(this.file.getAbsolutePath()), 2);
   }

   public void setFlipped(boolean retained) {
      boolean disabled = StreamUtil.flag;
      if(!disabled) {
         this.retained = retained;
         if(retained) {
            return;
         }
      }

      this.image = null;
   }

   public int getHeight() {
      return this.width;
   }

   public int getWidth() {
      return this.height;
   }

   public int getLeft() {
      return this.level;
   }

   public int getTop() {
      return this.index;
   }

   public void release() {
      this.image = null;
   }
}
