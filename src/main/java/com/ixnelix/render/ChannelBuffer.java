/*
 * Holds one int table with a ready flag and an index; enable marks it ready under an index, and
 * reset clears only the flag.
 */
package com.ixnelix.render;

class ChannelBuffer {
   private boolean ready;
   private int index;
   private int[] values;
   final PanoramaRenderer renderer;

   ChannelBuffer(PanoramaRenderer renderer) {
      this.renderer = renderer;
      this.ready = false;
      this.index = -1;
      this.values = null;
   }

   int getIndex() {
      return this.index;
   }

   boolean isReady() {
      return this.ready;
   }

   void reset() {
      this.ready = false;
   }

   void setValues(int[] values) {
      this.values = values;
   }

   int[] getValues() {
      return this.values;
   }

   void enable(int index) {
      this.ready = true;
      this.setIndex(index);
   }

   void setIndex(int index) {
      this.index = index;
   }

   /**
    * Rows are 2^shift wide: shift 8, row 20, divisor 4, column 300 and both masks 255 read (5 <<
    * 8) + 44 = 1324.
    */
   int lookup(int shift, int row, int column, int divisor, int rowMask, int columnMask) {
      return this.values[((row / divisor & rowMask) << shift) + (column & columnMask)];
   }
}
