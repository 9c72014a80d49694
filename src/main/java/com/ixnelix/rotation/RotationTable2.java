/*
 * Precomputes sines and cosines for a run of angle steps of π / steps each, storing them in
 * one-row Matrix objects indexed from 0. The rising tables walk upward from step north to step
 * south within 0..steps-1, with step i at angle (i + 0.75) * stepAngle. The falling tables walk
 * downward over 0..2*steps-1, with step i at (2*steps - i - 0.75) * stepAngle. When south is below
 * north, the run wraps through the last step back to step 0. The tables stay null until the
 * matching fill method runs, which the point constructor does for both.
 */
package com.ixnelix.rotation;

import com.ixnelix.geometry.Coordinates;
import com.ixnelix.geometry.Matrix;

import java.awt.Point;

public class RotationTable2 extends Object {
  Matrix sinRising = null;
  Matrix cosRising = null;
  Matrix sinFalling = null;
  Matrix cosFalling = null;

  int steps;
  double stepAngle;

  public RotationTable2( int steps) {
    this.steps = steps;
    stepAngle = Math.PI / steps;
  }

  public RotationTable2( Point northCoord, Point southCoord, int steps) {
    this( steps);
    fillRising( northCoord.x, southCoord.x);
    fillFalling( northCoord.y, southCoord.y);
  }

  public Matrix getSinRising() {
    return sinRising;
  }

  public Matrix getCosRising() {
    return cosRising;
  }

  public Matrix getCosFalling() {
    return cosFalling;
  }

  public Matrix getSinFalling() {
    return sinFalling;
  }

  public void fillRising(int north, int south) {
    int debugMode = EquationSolver.flag;

    // In the wrapped case the loops below write steps - north + south + 1 entries; with steps 8,
    // north 6 and south 1 that is 2 + 2 = 4.
    int fillSteps = Coordinates.wrapIndex(south - north + 1, steps );
    sinRising = new Matrix( 1, fillSteps);
    cosRising = new Matrix( 1, fillSteps);

    double angle = (north + 0.75) * stepAngle;
    int x = south;
    if (debugMode == 0) {
      if (south >= north) {
        for ( x = 0; x < fillSteps; x++) {
          sinRising.set(x, Math.sin(angle));
          cosRising.set(x, Math.cos(angle));
          angle += stepAngle;
        }
        return;
      }
      x = 0;
    }

    // The range wraps past the last step: fill north..steps-1, then 0..south
    int step = north;
    while (true) {
      if (step < steps) {
        sinRising.set(x, Math.sin(angle));
        cosRising.set(x, Math.cos(angle));
        angle += stepAngle;
        x++;
        step++;
        if (debugMode != 0) break;
        continue;
      }
      // After the last step the angle restarts at the value for step 0 rather than continuing past
      // π.
      angle = 0.75 * stepAngle;
      break;
    }
    for ( step = 0; step <= south; step++) {
      sinRising.set(x, Math.sin(angle));
      cosRising.set(x, Math.cos(angle));
      angle += stepAngle;
      x++;
      if (debugMode != 0) break;
    }

  }

  public void fillFalling(int north, int south) {
    int debugMode = EquationSolver.flag;

    int fillSteps = Coordinates.wrapIndex(south - north + 1, 2 * steps);
    cosFalling = new Matrix( 1, fillSteps);
    sinFalling = new Matrix( 1, fillSteps);

    // Step i sits at 2π minus its rising angle, so with steps 4 and north 0 the first angle is
    // 7.25 * π / 4.
    double angle = (2 * steps - (north + 0.75)) * stepAngle;
    int x = south;
    if (debugMode == 0) {
      if (south >= north) {
        for ( x = 0; x < fillSteps; x++) {
          cosFalling.set(x, Math.cos(angle));
          sinFalling.set(x, Math.sin(angle));
          angle -= stepAngle;
        }
        return;
      }
      x = 0;
    }

    // The range wraps past the last step: fill north..2*steps-1, then 0..south
    int step = north;
    while (true) {
      if (step < 2 * steps) {
        cosFalling.set(x, Math.cos(angle));
        sinFalling.set(x, Math.sin(angle));
        angle -= stepAngle;
        x++;
        step++;
        if (debugMode != 0) break;
        continue;
      }
      // Restarts at the angle for step 0 once step 2*steps - 1 has been written.
      angle = (2 * steps - 0.75) * stepAngle;
      break;
    }
    for ( step = 0; step <= south; step++) {
      cosFalling.set(x, Math.cos(angle));
      sinFalling.set(x, Math.sin(angle));
      angle -= stepAngle;
      x++;
      if (debugMode != 0) break;
    }
  }

}
