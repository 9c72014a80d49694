/*
 * Holds a pixel array that lookup reads by masked row and column; reset clears only the ready flag
 * and leaves the data in place.
 */
package com.ixnelix.render;

class TextureSlot {
   private boolean ready;
   private int[] data;
   final PanoramaRenderer model;

   TextureSlot(PanoramaRenderer model) {
      this.model = model;
      this.ready = false;
      this.data = null;
   }

   boolean isReady() {
      return this.ready;
   }

   void reset() {
      this.ready = false;
   }

   /**
    * The reference is stored as given, so later writes to the caller's array show through lookup.
    */
   void setData(int[] data) {
      this.data = data;
   }

   int[] getData() {
      return this.data;
   }

   /**
    * Both coordinates wrap by mask; shift 8 and masks 255 read row 300, column 5 at 44*256+5 =
    * 11269.
    */
   int lookup(int shift, int row, int column, int rowMask, int columnMask) {
      // Throws NullPointerException until setData has run.
      return this.data[((row & rowMask) << shift) + (column & columnMask)];
   }
}
