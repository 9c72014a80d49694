/*
 * Wraps one pixel array and an index that starts at -1; apply returns what a RenderTarget's
 * transform makes of the array, and clear drops both.
 */
package com.ixnelix.render;

class ImageBuffer {
   private int[] values = null;
   private int index = -1;
   final PanoramaRenderer model;

   ImageBuffer(PanoramaRenderer model, int[] values) {
      this.model = model;
      this.values = values;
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
