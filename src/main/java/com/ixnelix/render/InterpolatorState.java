/*
 * Holds a line's vertical flag, gradient and start value; a new instance starts vertical.
 */
package com.ixnelix.render;

class InterpolatorState {
   boolean vertical;
   double gradient;
   double start;
   final PanoramaRenderer model;

   InterpolatorState(PanoramaRenderer model) {
      this.model = model;
      this.vertical = true;
   }
}
