/*
 * Solves a straight line for x at a given position, adds half of ImageModel.getSize as an offset
 * and caps the result at size minus one. setLine stores two endpoints and either a slope or, for
 * equal x values, a fixed x. setClip bounds the positions that evaluate accepts. setChannel and
 * setMapping only store values, and mapIndex swaps one stored index for another.
 */
package com.ixnelix.render;

class LinearInterpolator {
   int channel;
   double slope;
   boolean vertical;
   double startValue;
   double x1;
   double y1;
   double x2;
   double y2;
   int srcIndex;
   int dstIndex;
   double clipMax;
   double clipMin;
   double offset;
   int maxValue;
   final ImageModel model;

   LinearInterpolator(ImageModel model) {
      this.model = model;
      // Added to every result, so line coordinate 0 lands mid-range: size 200 gives offset 100 and
      // maxValue 199.
      this.offset = (double)ImageModel.getSize(this.model) * 0.5D;
      this.maxValue = ImageModel.getSize(this.model) - 1;
      this.setLine(1.0D, -1.0D, 0.0D, 565.0D);
   }

   LinearInterpolator(ImageModel model, int channel) {
      this.model = model;
      this.offset = (double)ImageModel.getSize(this.model) * 0.5D;
      this.maxValue = ImageModel.getSize(this.model) - 1;
      this.channel = channel;
      this.setLine(1.0D, -1.0D, 0.0D, 565.0D);
   }

   void setChannel(int channel) {
      this.channel = channel;
   }

   // A vertical line keeps its x as start value instead of a slope.
   void setLine(double x1, double y1, double x2, double y2) {
      boolean flag = BaseRenderer.flowFlag;
      LinearInterpolator target = this;
      if (!flag) {
         // Cleared first so an earlier vertical line does not carry over; in the vertical case
         // slope keeps its old value, which evaluate then ignores.
         target.vertical = false;
         if (x1 == x2) {
            this.vertical = true;
            this.startValue = x1;
            if (flag) {
               target = this;
               target.slope = (y2 - y1) / (x2 - x1);
            }
         } else {
            target = this;
            target.slope = (y2 - y1) / (x2 - x1);
         }
      } else {
         target.slope = (y2 - y1) / (x2 - x1);
      }

      this.x1 = x1;
      this.y1 = y1;
      this.x2 = x2;
      this.y2 = y2;
   }

   void setClip(double first, double second) {
      // Bounds are stored in order: setClip(10, 3) and setClip(3, 10) both give clipMax 10 and
      // clipMin 3.
      if (first > second) {
         this.clipMax = first;
         this.clipMin = second;
         if (!BaseRenderer.flowFlag) {
            return;
         }
      }

      this.clipMax = second;
      this.clipMin = first;
   }

   void setMapping(int srcIndex, int dstIndex) {
      this.srcIndex = srcIndex;
      this.dstIndex = dstIndex;
   }

   /**
    * An index equal to srcIndex yields dstIndex; any other index yields srcIndex.
    */
   int mapIndex(int index) {
      int result = index;
      if (!BaseRenderer.flowFlag) {
         if (result == this.srcIndex) {
            return this.dstIndex;
         }

         result = this.srcIndex;
      }

      return result;
   }

   // Returns the x on the line for the given position, or -1.47483648E8 outside the clip range.
   double evaluate(int position) {
      boolean flag = BaseRenderer.flowFlag;
      int state = this.vertical ? 1 : 0;
      double result;
      if (!flag) {
         if (state != 0) {
            double value = (double)position;
            if (!flag) {
               // Both clip checks are inclusive, so positions equal to clipMin or clipMax still
               // produce a value.
               if (value <= this.clipMax) {
                  value = (double)position;
                  if (flag) {
                     return value;
                  }

                  if (value >= this.clipMin) {
                     double x = this.startValue + this.offset;
                     double clamped = x;
                     if (!flag) {
                        // Only the upper end is capped; a result below zero passes through.
                        if (x > (double)this.maxValue) {
                           clamped = (double)this.maxValue;
                        }

                        x = clamped;
                     }

                     return x;
                  }
               }

               value = -1.47483648E8D;
            }

            return value;
         }

         result = this.slope;
         if (flag) {
            return result;
         }

         // A zero slope gives state 0, which goes straight to the out-of-range value and so avoids
         // dividing by zero below.
         state = result > 0.0D ? 1 : (result == 0.0D ? 0 : -1);
      }

      if (state != 0) {
         result = (double)position;
         if (flag) {
            return result;
         }

         if (result <= this.clipMax) {
            result = (double)position;
            if (flag) {
               return result;
            }

            if (result >= this.clipMin) {
               // Solves y = y2 + slope*(x - x2) for x at y = position: endpoints (0,0) and
               // (10,20), slope 2, offset 100 and position 10 give 10 - 10/2 + 100 = 105.
               double x = this.x2 - (this.y2 - (double)position) / this.slope + this.offset;
               double clamped = x;
               if (!flag) {
                  if (x > (double)this.maxValue) {
                     clamped = (double)this.maxValue;
                  }

                  x = clamped;
               }

               return x;
            }
         }
      }

      result = -1.47483648E8D;
      return result;
   }
}
