/*
 * Pairs a pixel array with an index starting at -1; apply passes the array through a
 * RenderTarget's transform, clear resets both, and prepare has no body.
 */
package com.ixnelix.render;

class TileBuffer {
   private int[] values = null;
   private int index = -1;
   final PanoramaRenderer context;

   TileBuffer(PanoramaRenderer context, int[] values) {
      this.context = context;
      this.values = values;
   }

   void prepare() {
   }

   void setIndex(int index) {
      this.index = index;
   }

   int[] apply(RenderTarget target) {
      return target.transform(this.values);
   }

   int getIndex() {
      return this.index;
   }

   int[] getValues() {
      return this.values;
   }

   void clear() {
      this.index = -1;
      this.values = null;
   }
}
