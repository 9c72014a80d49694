/*
 * Writes the image section: a total length, a content size, the image count, each image's record,
 * then every level's pixel data image by image, then a trailer. computeSize adds 2 for the count,
 * plus each record's getEncodedSize and each level's getEncodedSize. During pixel writing, each
 * image is flipped on, its levels are written, it is flipped off, and then it is released.
 */
package com.ixnelix.panoweaver.encoder.pano;

import com.sun.jimi.core.util.ProgressListener;

import java.awt.Dimension;
import java.io.DataOutputStream;

class PanoWriter {
   private PanoImage[] images;
   private byte[] spare;
   private byte[] trailer = new byte[0];
   private ProgressListener progress = null;

   PanoWriter(PanoImage[] images) {
      this.images = images;
   }

   public void updateSize(boolean fit, Dimension size) {
      for(int i = 0; i < this.images.length; ++i) {
         this.images[i].updateSize(fit, size);
         if (StreamUtil.flag) {
            break;
         }
      }

   }

   int computeSize() throws Exception {
      boolean flag = StreamUtil.flag;
      int size = 0;
      size += 2;

      int imageIndex;
      for(imageIndex = 0; imageIndex < this.images.length; ++imageIndex) {
         size += this.images[imageIndex].getEncodedSize();
         if (flag) {
            break;
         }

         if (flag) {
            break;
         }
      }

      imageIndex = 0;
      while(imageIndex < this.images.length) {
         if (flag) {
            return 0;
         }

         for(int level = 0; level < this.images[imageIndex].levels.length; ++level) {
            size += this.images[imageIndex].levels[level].getEncodedSize();
         }

         ++imageIndex;
      }

      return size;
   }

   void writeImages(DataOutputStream out) throws Exception {
      boolean flag = StreamUtil.flag;
      // The count is written as a short, matching the 2 bytes that computeSize starts from.
      out.writeShort(this.images.length);

      int level;
      for(level = 0; level < this.images.length; ++level) {
         this.images[level].write(out);
         if (flag) {
            break;
         }
      }

      // Progress is split into equal steps, one per level plus one spare. Three images of four
      // levels give 100/13, about 7.69 per level, so the last level reports 92 and PanoExporter
      // then sets 100.
      float step = 100.0F / (float)(this.images.length * this.images[0].levels.length + 1);
      float done = 0.0F;

      for(int imageIndex = 0; imageIndex < this.images.length; ++imageIndex) {
         this.images[imageIndex].setFlipped(true);

         for(level = 0; level < this.images[imageIndex].levels.length; ++level) {
            this.images[imageIndex].levels[level].write(out);
            if (flag) {
               break;
            }

            if (this.progress != null) {
               done += step;
               this.progress.setProgressLevel((int)done);
            }

            if (flag) {
               break;
            }
         }

         this.images[imageIndex].setFlipped(false);
         this.images[imageIndex].release();
         // Suggests a collection once an image's levels and source have been released.
         System.gc();
         if (flag) {
            return;
         }
      }

   }

   void writeTo(DataOutputStream out, ProgressListener progress) throws Exception {
      this.progress = progress;
      // computeSize must run before writeImages, because writeImages releases the levels that
      // computeSize reads.
      int size = this.computeSize();
      // The outer length adds the trailer length and 8. A size of 1000 with an empty trailer
      // writes 1008.
      out.writeInt(size + this.trailer.length + 8);
      out.writeInt(size);
      this.writeImages(out);
      StreamUtil.writeBytes(out, this.trailer);
   }
}
