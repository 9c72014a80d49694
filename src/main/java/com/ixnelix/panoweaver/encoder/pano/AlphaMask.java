/*
 * Writes a placeholder mask block. It starts with a short tag, followed by three planes. Each
 * plane is a zero short and then width*height bytes of 255, so a 640x480 mask gives 307200 bytes
 * per plane.
 */
package com.ixnelix.panoweaver.encoder.pano;

import java.io.DataOutputStream;

class AlphaMask {
   /**
    * Private and never assigned, so the tag written is always 0.
    */
   private short tag;
   int width;
   int height;

   public AlphaMask(int width, int height) {
      this.width = width;
      this.height = height;
   }

   void write(DataOutputStream out) throws Exception {
      boolean flag = StreamUtil.flag;
      int pixelCount = this.width * this.height;
      out.writeShort(this.tag);

      int plane;
      for(plane = 0; plane < 3; ++plane) {
         out.writeShort(0);

         for(int pixel = 0; pixel < pixelCount; ++pixel) {
            out.writeByte(255);
            if (flag) {
               return;
            }
         }

         if (flag) {
            return;
         }
      }

   }
}
