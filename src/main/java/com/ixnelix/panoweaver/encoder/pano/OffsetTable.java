/*
 * Reads a size-prefixed table of int pairs from the extension stream. After the size come sizeX
 * and sizeY, then (size - 8) / 8 pairs of ints. A size of 40 gives 4 pairs, or 8 ints. A
 * non-positive size reads nothing more and leaves values null.
 */
package com.ixnelix.panoweaver.encoder.pano;

import java.io.DataInputStream;
import java.io.IOException;

class OffsetTable {
   private final PanoFileInfo owner;
   private int count;
   int size;
   int sizeX;
   int sizeY;
   int[] values;

   OffsetTable(PanoFileInfo owner) {
      this.owner = owner;
   }

   void read(DataInputStream in) throws IOException {
      boolean flag = StreamUtil.flag;
      this.size = in.readInt();
      if (!flag) {
         if (this.size <= 0) {
            return;
         }

         this.sizeX = in.readInt();
         this.sizeY = in.readInt();
         this.count = (this.size - 8) / 8;
         this.values = new int[this.count * 2];
      }

      for(int i = 0; i < this.values.length; ++i) {
         this.values[i] = in.readInt();
         if (flag) {
            break;
         }
      }

   }
}
