package com.ixnelix.align;

/* the angles of an OrientationOptimizer, saved between its probes */
class OrientationState {
   double tilt, yaw, pitch, roll;

   OrientationState(double tilt, double yaw, double pitch, double roll) {
      this.tilt = tilt;
      this.yaw = yaw;
      this.pitch = pitch;
      this.roll = roll;
   }
}
