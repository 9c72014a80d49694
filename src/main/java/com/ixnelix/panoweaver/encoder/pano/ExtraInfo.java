/*
 * Parses an extension block that starts with a length int. When the length is positive, it reads
 * two counts, two tile sizes, two flag bytes and two reserved bytes. Blocks longer than 20 bytes
 * add two more flags, three offsets and a checksum. PanoFileInfo.read passes the same stream on to
 * OffsetTable, which continues where this read stops.
 */
package com.ixnelix.panoweaver.encoder.pano;

import java.io.DataInputStream;
import java.io.IOException;

class ExtraInfo {
   private final PanoFileInfo owner;
   int length;
   int countX;
   int countY;
   int tileWidth;
   int tileHeight;
   byte flagX;
   byte flagY;
   byte[] reserved;
   byte flagZ;
   byte flagW;
   int offsetX;
   int offsetY;
   int offsetZ;
   int checksum;

   ExtraInfo(PanoFileInfo owner) {
      this.owner = owner;
      this.reserved = new byte[2];
   }

   void read(DataInputStream in) throws IOException {
      boolean flag = StreamUtil.flag;
      this.length = in.readInt();
      int blockLength = this.length;
      if (!flag) {
         if (blockLength <= 0) {
            return;
         }

         // These four ints (16 bytes) plus the two flags and two reserved bytes make exactly 20,
         // the threshold checked below.
         this.countX = in.readInt();
         this.countY = in.readInt();
         this.tileWidth = in.readInt();
         this.tileHeight = in.readInt();
         this.flagX = in.readByte();
         this.flagY = in.readByte();
         in.read(this.reserved);
         blockLength = this.length;
      }

      // the remaining fields only exist in longer blocks
      if (blockLength <= 20) {
         return;
      }

      this.flagZ = in.readByte();
      this.flagW = in.readByte();
      this.offsetX = in.readInt();
      this.offsetY = in.readInt();
      this.offsetZ = in.readInt();
      this.checksum = in.readInt();
   }
}
