package com.ixnelix.render;

/**
 * Starts out vertical; gradient and start stay zero until assigned.
 */
class InterpolatorState {
   boolean vertical;
   double gradient;
   double start;
   final ImageModel model;

   InterpolatorState(ImageModel model) {
      this.model = model;
      this.vertical = true;
   }
}
