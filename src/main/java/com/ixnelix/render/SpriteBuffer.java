/*
 * Pairs a pixel array with an index starting at -1; apply returns what the given RenderTarget's
 * transform makes of the array, and clear resets both.
 */
package com.ixnelix.render;

class SpriteBuffer {
   private int[] values = null;
   private int index = -1;
   final PanoramaRenderer renderer;

   SpriteBuffer(PanoramaRenderer renderer, int[] values) {
      this.renderer = renderer;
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
