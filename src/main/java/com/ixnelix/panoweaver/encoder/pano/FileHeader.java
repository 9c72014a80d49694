/*
 * Writes the fixed file header: an empty prefix, version 1, six zero bytes, then channel count,
 * width, height, depth and plane count, 22 bytes in all. Defaults are 3 channels, depth 8 and 3
 * planes.
 */
package com.ixnelix.panoweaver.encoder.pano;

import java.io.DataOutputStream;

class FileHeader {
   private final byte[] prefix = new byte[0];
   private final short version = 1;
   private final byte[] padding = new byte[]{(byte)0, (byte)0, (byte)0, (byte)0, (byte)0, (byte)0};
   private short channels;
   private int width;
   private int height;
   private short depth;
   private short planeCount;

   FileHeader() {
      this.channels = (short)3;
      this.width = 100;
      this.height = 200;
      this.depth = 8;
      this.planeCount = (short)3;
   }

   /**
    * Defaults are set first and then width and height are overwritten, so the 100x200 defaults
    * only remain with the no-argument constructor.
    */
   FileHeader(int width, int height) {
      this.channels = (short)3;
      this.width = 100;
      this.height = 200;
      this.depth = 8;
      this.planeCount = (short)3;
      this.width = width;
      this.height = height;
   }

   void write(DataOutputStream out) throws Exception {
      out.write(this.prefix);
      // Writes the literal 1 rather than the version field; both hold 1.
      out.writeShort(1);
      out.write(this.padding);
      out.writeShort(this.channels);
      out.writeInt(this.width);
      out.writeInt(this.height);
      out.writeShort(this.depth);
      out.writeShort(this.planeCount);
   }

   int getHeight() {
      return this.height;
   }

   int getWidth() {
      return this.width;
   }
}
