/*
 * Estimates how one circular image is turned relative to another by sampling a ring of points
 * around each image centre and scoring the colour difference between the two images at matching
 * points. The constructor reads both thumbnails and their centre positions, then calls
 * applyResult, which runs the whole search. That search is a coarse grid search over four angles,
 * then two refinement passes at twice and four times the sample density. Every phase shares the
 * angle fields and the per-sample buffers, so each phase resizes the buffers before it scores
 * anything. Settings.cancelled is checked between phases, and progress goes to Settings.listener
 * at 70, 80 and 90.
 */
package com.ixnelix.align;

import com.ixnelix.geometry.Coordinates;
import com.ixnelix.geometry.Matrix;
import com.ixnelix.search.Probe;
import com.ixnelix.search.ProbeSearch;
import com.ixnelix.projection.Coefficients;
import com.ixnelix.projection.Constants;
import com.ixnelix.projection.MessageListener;
import com.ixnelix.projection.RenderOptions;
import com.ixnelix.projection.Settings;
import com.ixnelix.projection.ViewState;
import com.ixnelix.projection.ViewStateImpl;

import java.awt.image.BufferedImage;

import javax.media.jai.ld;

/**
 * Implements Probe so that ProbeSearch can drive the refinement: step proposes a move, measure
 * scores it, and snapshot and restore keep or undo it.
 */
public class OrientationOptimizer implements Probe {
   /**
    * Thumbnails that are sampled, rotated by 270 degrees when the constructor is asked to rotate;
    * the width and height fields below describe these images, not the originals.
    */
   private BufferedImage sourceImage;
   private BufferedImage targetImage;
   /**
    * Doubled and divided by tilt to turn unit sample offsets into pixel offsets, so a larger tilt
    * draws the sample ring closer to the centre.
    */
   private double radius;
   /**
    * Set to pi/2 plus pitch after each search phase, and finally replaced by pi minus that value
    * in applyResult.
    */
   double rotationOffset;
   /**
    * Centre of each image in thumbnail pixels, added to every sample offset before the pixel
    * lookup.
    */
   private double sourceOffsetX;
   private double sourceOffsetY;
   private double targetOffsetX;
   private double targetOffsetY;
   private int sourceWidth;
   private int sourceHeight;
   private int targetWidth;
   private int targetHeight;
   /**
    * Stays null if a phase is cancelled, because only the end of applyResult assigns it.
    */
   ViewState result = null;
   /**
    * With maxAngleFactor, maps column 0 of matrix to a radial distance: for a column value v the
    * radius is 1.615 * sin(0.4254 * v) * pi / 2, about 1.047 when v is 1.
    */
   private double refractiveIndex = 1.615D;
   private double maxAngleFactor;
   /**
    * The current orientation in radians; the grid search stores its best point here and
    * ProbeSearch changes it through step and restore.
    */
   double tilt;
   double yaw;
   double pitch;
   double roll;
   /**
    * One row per sample: column 0 feeds the radial distance and column 1 is the angle around the
    * centre, before roll is added.
    */
   Matrix matrix;
   /**
    * Number of points on the sample ring; angleStep is 2*pi divided by this count and is also the
    * size of each refinement move.
    */
   int sampleCount;
   double angleStep;
   /**
    * Lower bounds in radians, written by both search phases; the max fields are written only by
    * runOptimization and read only by step.
    */
   double minYaw;
   double minPitch;
   double minRoll;
   double minTilt;
   double maxYaw;
   double maxPitch;
   double maxRoll;
   double maxTilt;
   /**
    * Ring offsets for the source image and the reflected ring for the target image, before scaling
    * by radius and tilt.
    */
   double[] sphereX;
   double[] sphereY;
   double[] mirrorX;
   double[] mirrorY;
   /**
    * Pixel offsets that computeCost reads; each array must hold at least sampleCount entries.
    */
   double[] scaledX;
   double[] scaledY;
   double[] scaledMirrorX;
   double[] scaledMirrorY;
   /**
    * Cost of the last refinement pass, truncated to an int.
    */
   int bestCost;
   /**
    * Shared by all instances; each method copies it into a local before branching, and
    * runOptimization is the only place that changes it.
    */
   public static int callCounter = 0;
   /**
    * Sent with every progress message to the listener.
    */
   private static String lookupKey;

   /**
    * Blocks until the full search has finished, because applyResult runs inside the constructor;
    * rotate is unboxed, so a null Boolean throws NullPointerException.
    */
   public OrientationOptimizer(RenderOptions source, RenderOptions target, double radius, Boolean rotate) {
      int w = callCounter;
      // asin(1/1.615) is about 0.668 rad, and dividing by pi/2 gives about 0.4254.
      this.maxAngleFactor = Math.asin(1.0D / this.refractiveIndex) / 1.5707963267948966D;
      if (w == 0) {
         if (rotate) {
            this.sourceImage = ImageRotator.rotate(source.getThumbnail(), 270, null);
            this.targetImage = ImageRotator.rotate(target.getThumbnail(), 270, null);
            this.sourceWidth = this.sourceImage.getWidth();
            this.sourceHeight = this.sourceImage.getHeight();
            this.targetWidth = this.targetImage.getWidth();
            this.targetHeight = this.targetImage.getHeight();
            this.radius = radius;
            this.sourceOffsetX = source.getViewState().getPosition().getY();
            // Turning by 270 degrees swaps the axes, so the old y becomes x and height minus the
            // old x becomes y; for a centre at (10, 30) with a rotated height of 100 the result is
            // (30, 90).
            this.sourceOffsetY = this.sourceHeight - source.getViewState().getPosition().getX();
            this.targetOffsetX = target.getViewState().getPosition().getY();
            this.targetOffsetY = this.targetHeight - target.getViewState().getPosition().getX();
            if (w == 0) {
               this.applyResult();
               return;
            }
         }

         this.sourceImage = source.getThumbnail();
         this.targetImage = target.getThumbnail();
         this.sourceWidth = this.sourceImage.getWidth();
         this.sourceHeight = this.sourceImage.getHeight();
         this.targetWidth = this.targetImage.getWidth();
         this.targetHeight = this.targetImage.getHeight();
         this.radius = radius;
         this.sourceOffsetX = source.getViewState().getPosition().getX();
         this.sourceOffsetY = source.getViewState().getPosition().getY();
         this.targetOffsetX = target.getViewState().getPosition().getX();
      }

      // Both paths set targetOffsetY here, after the non-rotated branch has set the other three
      // offsets.
      this.targetOffsetY = target.getViewState().getPosition().getY();
      this.applyResult();
   }

   // Mean weighted colour difference between matching sample points of both images.
   double computeCost(BufferedImage source, BufferedImage target, double[] sourceX, double[] sourceY, double[] targetX, double[] targetY) {
      int w = callCounter;
      int length = sourceX.length;
      int used = 0;
      double sum = 0.0D;

      for (int index = 0; index < length; index++) {
         // Adding 0.5 before the int cast rounds non-negative values to the nearest pixel, but the
         // cast truncates toward zero, so offsets between -1 and -0.5 also land on pixel 0.
         int px = (int)(0.5D + sourceX[index] + this.sourceOffsetX);
         double rawY = 0.5D + sourceY[index] + this.sourceOffsetY;
         if (w != 0) {
            return rawY;
         }

         int py = (int)rawY;
         // Points that fall outside either image are skipped and do not count toward the mean.
         if (px >= 0 && px < this.sourceWidth && py >= 0 && py < this.sourceHeight) {
            int sourceRgb = source.getRGB(px, py);
            px = (int)(0.5D + targetX[index] + this.targetOffsetX);
            py = (int)(0.5D + targetY[index] + this.targetOffsetY);
            if (px >= 0 && px < this.targetWidth && py >= 0 && py < this.targetHeight) {
               int targetRgb = target.getRGB(px, py);
               // The weights add up to 100, so a grey pixel of 200 against 190 scores 10*100 =
               // 1000; the absolute value is taken of the weighted sum, so signed channel
               // differences can offset one another.
               sum += Math.abs((((sourceRgb & 0xff0000) >> 16) - ((targetRgb & 0xff0000) >> 16)) * 22.2015D
                     + (((sourceRgb & 0xff00) >> 8) - ((targetRgb & 0xff00) >> 8)) * 70.6655D
                     + ((sourceRgb & 0xff) - (targetRgb & 0xff)) * 7.133D);
               used++;
            }
         }
      }

      // If no point lands inside both images, 0/0 gives NaN, and a NaN never wins the strict
      // comparison in searchOrientation.
      return sum / used;
   }

   /**
    * Runs the three phases in order, each starting from the angles left by the one before; the
    * first cancellation seen leaves result null.
    */
   public void applyResult() {
      int w = callCounter;
      this.searchOrientation();
      boolean cancelled = Settings.cancelled;
      if (w == 0) {
         if (cancelled) {
            return;
         }

         this.runOptimization(2);
         cancelled = Settings.cancelled;
      }

      if (w == 0) {
         if (cancelled) {
            return;
         }

         this.runOptimization(4);
         if (w != 0) {
            return;
         }

         cancelled = Settings.cancelled;
      }

      if (cancelled) {
         return;
      }

      // Each phase sets rotationOffset to pi/2 plus pitch, so the start angle becomes pi/2 minus
      // pitch.
      this.rotationOffset = 3.141592653589793D - this.rotationOffset;
      this.result = new ViewStateImpl(new Coefficients(Constants.DEFAULT));
      this.result.setStartAngle(this.rotationOffset);
      this.result.setRoll(this.roll);
      // Fields are passed on crosswise: yaw goes to setPitch, tilt to setOffset, and pitch only
      // through the start angle.
      this.result.setPitch(this.yaw);
      this.result.setOffset(this.tilt);
   }

   // Coarse grid search over yaw, pitch, roll and tilt.
   public void searchOrientation() {
      int w = callCounter;
      ProjectionParams params = new ProjectionParams();
      this.sampleCount = params.getCurrentSteps();
      // Step counts come from each degree range divided by angleStep; with 36 samples the step is
      // 10 degrees, so a range from 0 to 90 degrees gives 9 steps.
      this.angleStep = 6.283185307179586D / this.sampleCount;
      int yawSteps = (int)((params.getCurrentHalf() - params.getCurrentZero()) * 3.141592653589793D / 180.0D / this.angleStep);
      int pitchSteps = (int)((params.getCurrentMaxTilt() - params.getCurrentMinTilt()) * 3.141592653589793D / 180.0D / this.angleStep);
      int rollSteps = (int)((params.getCurrentMaxScale() - params.getCurrentMinShift()) * 3.141592653589793D / 180.0D / this.angleStep);
      int tiltSteps = (int)((params.getCurrentOffset() - params.getCurrentCenter()) * 3.141592653589793D / 180.0D / this.angleStep);
      if (w == 0) {
         // every range is searched at least once
         if (yawSteps == 0) {
            yawSteps = 1;
         }

         if (pitchSteps == 0) {
            pitchSteps = 1;
         }

         if (rollSteps == 0) {
            rollSteps = 1;
         }

         if (tiltSteps == 0) {
            tiltSteps = 1;
         }
      } else {
         tiltSteps = yawSteps;
      }

      // Range starts from ProjectionParams, converted from degrees to radians.
      this.minYaw = params.getCurrentZero() * 3.141592653589793D / 180.0D;
      this.minPitch = params.getCurrentMinTilt() * 3.141592653589793D / 180.0D;
      this.minRoll = params.getCurrentMinShift() * 3.141592653589793D / 180.0D;
      this.minTilt = params.getCurrentCenter() * 3.141592653589793D / 180.0D;
      this.matrix = new Matrix(this.sampleCount, 2);
      this.sphereX = new double[this.sampleCount];
      this.sphereY = new double[this.sampleCount];
      this.mirrorX = new double[this.sampleCount];
      this.mirrorY = new double[this.sampleCount];
      this.scaledX = new double[this.sampleCount];
      this.scaledY = new double[this.sampleCount];
      this.scaledMirrorX = new double[this.sampleCount];
      this.scaledMirrorY = new double[this.sampleCount];

      // Starts above any reachable cost (at most 255*100 = 25500), so the first valid, non-NaN
      // cost always replaces it.
      double lowestCost = 1.0E8D;

      search:
      {
         for (int yawIndex = 0; yawIndex < yawSteps; yawIndex++) {
            // The yaw passed to the trigonometry is shifted down by pi/2; the stored yaw adds it
            // back, and measure shifts by the same amount again.
            double yawAngle = -1.5707963267948966D + (this.minYaw + yawIndex * this.angleStep);
            double sin = Math.sin(yawAngle);
            double cos = Math.cos(yawAngle);
            if (w != 0) {
               break search;
            }

            for (int pitchIndex = 0; pitchIndex < pitchSteps; pitchIndex++) {
               double pitchAngle = this.minPitch + pitchIndex * this.angleStep;
               if (Settings.cancelled) {
                  return;
               }

               MessageListener listener = Settings.listener;
               if (listener != null) {
                  listener = Settings.listener;
                  // Reports up to 70 percent across the yaw and pitch loops; with 2 yaw and 3
                  // pitch steps, yaw 1 and pitch 1 give 70*4/6 = 46.
                  listener.onMessage(70 * (pitchIndex + yawIndex * pitchSteps) / (pitchSteps * yawSteps), lookupKey, 1);
               }

               for (int sample = 0; sample < this.sampleCount; sample++) {
                  double[] point;
                  // The first half of the ring uses azimuth sample*angleStep at elevation -pitch,
                  // and the second half mirrors it to 2*pi minus that azimuth at pi minus pitch.
                  if (sample >= this.sampleCount / 2) {
                     point = Coordinates.unitVectorFromAngles(6.283185307179586D - sample * this.angleStep, 3.141592653589793D - pitchAngle);
                  } else {
                     point = Coordinates.unitVectorFromAngles(sample * this.angleStep, -pitchAngle);
                     if (w != 0) {
                        ++ld.w;
                        point = Coordinates.unitVectorFromAngles(6.283185307179586D - sample * this.angleStep, 3.141592653589793D - pitchAngle);
                     }
                  }

                  // rotate the point around the x axis by the yaw angle
                  double rotatedY = point[2] * sin + point[1] * cos;
                  double rotatedZ = point[2] * cos - point[1] * sin;
                  point[1] = rotatedY;
                  point[2] = rotatedZ;
                  // The sample ring depends only on yaw and pitch, so it is built once here and
                  // reused for every roll and tilt below.
                  this.matrix.setRow(sample, Coordinates.cartesianToSphericalAnglesNormalized(point[0], point[1], point[2]));
               }

               for (int rollIndex = 0; rollIndex < rollSteps; rollIndex++) {
                  double rollAngle = this.minRoll + rollIndex * this.angleStep;
                  for (int sample = 0; sample < this.sampleCount; sample++) {
                     // Roll only turns the ring, so the radius is reused; the target ring reflects
                     // the angle (pi minus a) before roll is added.
                     double radial = this.refractiveIndex * Math.sin(this.maxAngleFactor * this.matrix.get(sample, 0)) * 3.141592653589793D / 2.0D;
                     this.sphereX[sample] = radial * Math.cos(this.matrix.get(sample, 1) + rollAngle);
                     this.sphereY[sample] = radial * Math.sin(this.matrix.get(sample, 1) + rollAngle);
                     this.mirrorX[sample] = radial * Math.cos(3.141592653589793D - this.matrix.get(sample, 1) + rollAngle);
                     this.mirrorY[sample] = radial * Math.sin(3.141592653589793D - this.matrix.get(sample, 1) + rollAngle);
                  }

                  for (int tiltIndex = 0; tiltIndex < tiltSteps; tiltIndex++) {
                     double tiltAngle = this.minTilt + tiltIndex * this.angleStep;
                     // A tilt of 0 makes scale infinite, but the check below always skips it,
                     // because -pi + 1e-4 is below any non-negative bound; with a pitch of 0.2,
                     // tilt must reach about pi + 0.4.
                     double scale = this.radius * 2.0D / tiltAngle;
                     // skip tilts too small for the current pitch or yaw
                     if (tiltAngle - 3.141592653589793D + 1.0E-4D < Math.abs(pitchAngle) * 2.0D) {
                        continue;
                     }

                     if (tiltAngle - 3.141592653589793D + 1.0E-4D < Math.abs(yawAngle + 1.5707963267948966D) * 2.0D) {
                        continue;
                     }

                     for (int sample = 0; sample < this.sampleCount; sample++) {
                        this.scaledX[sample] = this.sphereX[sample] * scale;
                        this.scaledY[sample] = this.sphereY[sample] * scale;
                        this.scaledMirrorX[sample] = this.mirrorX[sample] * scale;
                        this.scaledMirrorY[sample] = this.mirrorY[sample] * scale;
                     }

                     // Source points use the direct ring and target points use the reflected ring.
                     double cost = this.computeCost(this.sourceImage, this.targetImage, this.scaledX, this.scaledY, this.scaledMirrorX, this.scaledMirrorY);
                     // Strict comparison keeps the first combination when costs tie; if no
                     // combination passes the checks, the angle fields keep their earlier values.
                     if (lowestCost > cost) {
                        lowestCost = cost;
                        this.roll = rollAngle;
                        this.pitch = pitchAngle;
                        this.yaw = yawAngle + 1.5707963267948966D;
                        this.tilt = tiltAngle;
                     }
                  }
               }
            }
         }

         // Still runs when every combination was skipped, using whatever pitch the field held.
         this.rotationOffset = 1.5707963267948966D + this.pitch;
      }

      // A cancelled grid search returns early and sends no 70 message; otherwise 70 is sent once
      // the grid is done.
      MessageListener listener = Settings.listener;
      if (w == 0) {
         if (listener == null) {
            return;
         }

         listener = Settings.listener;
      }

      listener.onMessage(70, lookupKey, 1);
   }

   // Refines the grid result with a finer sampling of the given multiple.
   public void runOptimization(int passes) {
      // Multiplies the sample density by passes and lets ProbeSearch move the grid result by
      // single angleStep moves within the full ranges.
      int w = callCounter;
      ProjectionParams params = new ProjectionParams();
      // With 36 base steps, passes 2 gives 72 samples at 5 degrees and passes 4 gives 144 samples
      // at 2.5 degrees.
      this.sampleCount = params.getCurrentSteps() * passes;
      this.angleStep = 6.283185307179586D / this.sampleCount;
      this.minYaw = params.getCurrentZero() * 3.141592653589793D / 180.0D;
      this.minPitch = params.getCurrentMinTilt() * 3.141592653589793D / 180.0D;
      this.minRoll = params.getCurrentMinShift() * 3.141592653589793D / 180.0D;
      this.minTilt = params.getCurrentCenter() * 3.141592653589793D / 180.0D;
      // Upper bounds that step checks before each move.
      this.maxYaw = params.getCurrentHalf() * 3.141592653589793D / 180.0D;
      this.maxPitch = params.getCurrentMaxTilt() * 3.141592653589793D / 180.0D;
      this.maxRoll = params.getCurrentMaxScale() * 3.141592653589793D / 180.0D;
      this.maxTilt = params.getCurrentOffset() * 3.141592653589793D / 180.0D;
      // Must be resized before the search starts, because measure writes all sampleCount entries
      // of each buffer.
      this.matrix = new Matrix(this.sampleCount, 2);
      this.sphereX = new double[this.sampleCount];
      this.sphereY = new double[this.sampleCount];
      this.mirrorX = new double[this.sampleCount];
      this.mirrorY = new double[this.sampleCount];
      this.scaledX = new double[this.sampleCount];
      this.scaledY = new double[this.sampleCount];
      this.scaledMirrorX = new double[this.sampleCount];
      this.scaledMirrorY = new double[this.sampleCount];
      ProbeSearch.search(this, 20, 1000);
      int state = Settings.cancelled ? 1 : 0;
      if (w == 0) {
         if (state != 0) {
            return;
         }

         // Scores the angles as ProbeSearch left them, with the new sample density.
         this.bestCost = (int)this.measure();
         this.rotationOffset = 1.5707963267948966D + this.pitch;
         state = passes;
      }

      int progress;
      if (w == 0) {
         // The pass with 2 reports 80 percent and any other pass reports 90.
         if (state == 2) {
            progress = 80;
         } else {
            progress = 90;
         }
      } else {
         progress = state;
      }

      MessageListener listener = Settings.listener;
      if (w == 0) {
         if (listener != null) {
            listener = Settings.listener;
            listener.onMessage(progress, lookupKey, 1);
         }
      } else {
         listener.onMessage(progress, lookupKey, 1);
      }

      if (ld.w != 0) {
         w++;
         callCounter = w;
      }
   }

   /**
    * Returns 0 until a refinement pass has finished without cancellation.
    */
   public int getBestCost() {
      return this.bestCost;
   }

   // Moves one randomly chosen parameter by one step while it stays in range.
   public void step() {
      int w = callCounter;
      // Picks one of eight moves, raising or lowering one of the four angles.
      int move = (int)(Math.random() * 80000.0D) % 8;
      if (w != 0) {
         if (move > 0) {
            return;
         }

         this.tilt += this.angleStep;
         this.tilt -= this.angleStep;
         this.yaw += this.angleStep;
         this.yaw -= this.angleStep;
         this.pitch += this.angleStep;
         this.pitch -= this.angleStep;
         this.roll += this.angleStep;
         this.roll -= this.angleStep;
         return;
      }

      switch (move) {
      case 0:
         // A move that would leave its range does nothing, so that step leaves the state unchanged
         // and ProbeSearch scores the same angles again.
         if (!(this.tilt + this.angleStep <= this.maxTilt)) {
            return;
         }

         this.tilt += this.angleStep;
         return;
      case 1:
         if (!(this.tilt - this.angleStep >= this.minTilt)) {
            return;
         }

         this.tilt -= this.angleStep;
         return;
      case 2:
         if (!(this.yaw + this.angleStep <= this.maxYaw)) {
            return;
         }

         this.yaw += this.angleStep;
         return;
      case 3:
         if (!(this.yaw - this.angleStep >= this.minYaw)) {
            return;
         }

         this.yaw -= this.angleStep;
         return;
      case 4:
         if (!(this.pitch + this.angleStep <= this.maxPitch)) {
            return;
         }

         this.pitch += this.angleStep;
         return;
      case 5:
         if (!(this.pitch - this.angleStep >= this.minPitch)) {
            return;
         }

         this.pitch -= this.angleStep;
         return;
      case 6:
         if (!(this.roll + this.angleStep <= this.maxRoll)) {
            return;
         }

         this.roll += this.angleStep;
         return;
      case 7:
         if (!(this.roll - this.angleStep >= this.minRoll)) {
            return;
         }

         this.roll -= this.angleStep;
         return;
      default:
         return;
      }
   }

   /**
    * Rebuilds the ring for the current angles with the same formulas as the grid search, then
    * scores it with computeCost.
    */
   public double measure() {
      int w = callCounter;
      // reject tilts too small for the current pitch or yaw
      if (this.tilt - 3.141592653589793D + 1.0E-4D < Math.abs(this.pitch) * 2.0D) {
         // The penalty of 1e6 is far above any real cost (at most 25500), so a search that picks
         // lower costs moves away from invalid tilts.
         return 1000000.0D;
      }

      if (w == 0 && this.tilt - 3.141592653589793D + 1.0E-4D < Math.abs(this.yaw) * 2.0D) {
         return 1000000.0D;
      }

      // Undoes the pi/2 shift that the grid search added when it stored yaw.
      double sin = Math.sin(this.yaw - 1.5707963267948966D);
      double cos = Math.cos(this.yaw - 1.5707963267948966D);

      for (int sample = 0; sample < this.sampleCount; sample++) {
         double[] point;
         if (w == 0 && sample >= this.sampleCount / 2) {
            point = Coordinates.unitVectorFromAngles(6.283185307179586D - sample * this.angleStep, 3.141592653589793D - this.pitch);
         } else {
            point = Coordinates.unitVectorFromAngles(sample * this.angleStep, -this.pitch);
            if (w != 0) {
               point = Coordinates.unitVectorFromAngles(6.283185307179586D - sample * this.angleStep, 3.141592653589793D - this.pitch);
            }
         }

         double rotatedY = point[2] * sin + point[1] * cos;
         double rotatedZ = point[2] * cos - point[1] * sin;
         point[1] = rotatedY;
         point[2] = rotatedZ;
         this.matrix.setRow(sample, Coordinates.cartesianToSphericalAnglesNormalized(point[0], point[1], point[2]));
         if (w != 0) {
            break;
         }
      }

      for (int sample = 0; sample < this.sampleCount; sample++) {
         double radial = this.refractiveIndex * Math.sin(this.maxAngleFactor * this.matrix.get(sample, 0)) * 3.141592653589793D / 2.0D;
         this.sphereX[sample] = radial * Math.cos(this.matrix.get(sample, 1) + this.roll);
         this.sphereY[sample] = radial * Math.sin(this.matrix.get(sample, 1) + this.roll);
         this.mirrorX[sample] = radial * Math.cos(3.141592653589793D - this.matrix.get(sample, 1) + this.roll);
         if (w != 0) {
            break;
         }

         this.mirrorY[sample] = radial * Math.sin(3.141592653589793D - this.matrix.get(sample, 1) + this.roll);
      }

      // The checks above require tilt to be at least pi - 1e-4, so this division never has a zero
      // divisor.
      double scale = this.radius * 2.0D / this.tilt;
      for (int sample = 0; sample < this.sampleCount; sample++) {
         this.scaledX[sample] = this.sphereX[sample] * scale;
         this.scaledY[sample] = this.sphereY[sample] * scale;
         this.scaledMirrorX[sample] = this.mirrorX[sample] * scale;
         if (w != 0) {
            break;
         }

         this.scaledMirrorY[sample] = this.mirrorY[sample] * scale;
      }

      return this.computeCost(this.sourceImage, this.targetImage, this.scaledX, this.scaledY, this.scaledMirrorX, this.scaledMirrorY);
   }

   /**
    * Captures only the four angles; the sample buffers are rebuilt by the next call to measure.
    */
   public Object snapshot() {
      return new OrientationState(this.tilt, this.yaw, this.pitch, this.roll);
   }

   /**
    * While callCounter is zero, an object that is not an OrientationState is ignored and the
    * current angles stay.
    */
   public void restore(Object snapshot) {
      Object state = snapshot;
      if (callCounter == 0) {
         if (!(state instanceof OrientationState)) {
            return;
         }

         state = snapshot;
      }

      OrientationState saved = (OrientationState)state;
      this.tilt = saved.tilt;
      this.yaw = saved.yaw;
      this.pitch = saved.pitch;
      this.roll = saved.roll;
   }

   /**
    * Null if any phase was cancelled.
    */
   public ViewState getResult() {
      return this.result;
   }

   static {
      char[] chars = "".toCharArray();
      // XOR-decode with a repeating five-value key
      for (int i = 0; i < chars.length; i++) {
         int key;
         switch (i % 5) {
         case 0:
            key = 1;
            break;
         case 1:
            key = 124;
            break;
         case 2:
            key = 74;
            break;
         case 3:
            key = 44;
            break;
         default:
            key = 100;
            break;
         }

         chars[i] = (char)(chars[i] ^ key);
      }

      lookupKey = new String(chars).intern();
   }
}
