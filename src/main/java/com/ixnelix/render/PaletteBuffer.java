/*
 * Holds an int table with a ready flag; reset clears both the table and the flag.
 */
package com.ixnelix.render;

class PaletteBuffer {
   int[] values;
   boolean ready;
   int count;
   final PanoramaRenderer context;

   PaletteBuffer(PanoramaRenderer context) {
      this.context = context;
      this.values = null;
      this.ready = false;
   }

   void setValues(int[] values) {
      this.values = values;
   }

   int[] getValues() {
      return this.values;
   }

   void reset() {
      this.ready = false;
      this.values = null;
   }

   /**
    * Row-major read with stride 2^shift and no row mask: row 9, divisor 2, shift 4, column 19 and
    * mask 15 read (4 << 4) + 3 = 67.
    */
   int lookup(int row, int column, int divisor, int shift, int columnMask) {
      return this.values[((row / divisor) << shift) + (column & columnMask)];
   }
}
