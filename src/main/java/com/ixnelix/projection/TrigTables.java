/*
 * Precomputes sines and cosines at angle steps of pi/segments over index ranges, keeping one pair
 * of one-row Matrix tables per direction. The left tables index within segments and count angles
 * up from (index+0.75) steps. The right tables index within 2*segments and count down from a full
 * turn, so their sines have the opposite sign. A range whose max is below min wraps past the last
 * index back to index 0.
 */
package com.ixnelix.projection;

import com.ixnelix.geometry.Coordinates;
import com.ixnelix.geometry.Matrix;

import java.awt.Point;

public class TrigTables{
  Matrix sinLeft = null;
  Matrix cosLeft = null;
  Matrix sinRight = null;
  Matrix cosRight = null;
  double stepAngle;
  int segments;

  /**
   * stepAngle is pi divided by segments, e.g. 8 segments give steps of pi/8; the two constructors
   * differ only in whether the tables are filled at once.
   */
  public TrigTables(int segments){
    this.segments = segments;
    stepAngle = Math.PI/segments;
  }

  /**
   * min and max act as two ranges: their x values bound the left tables and their y values bound
   * the right ones.
   */
  public TrigTables(Point min, Point max, int segments){
    this(segments);
    fillLeft(min.x, max.x);
    fillRight(min.y, max.y);
  }



  public Matrix getSinLeft(){
    return sinLeft;
  }

  public Matrix getCosLeft(){
    return cosLeft;
  }

  public Matrix getCosRight(){
    return cosRight;
  }

  public Matrix getSinRight(){
    return sinRight;
  }

  public void fillLeft(int min, int max){
    final int debug = PixelBuffer.debug;
    int count = Coordinates.wrapIndex(max-min+1, segments);
    sinLeft = new Matrix(1, count);
    cosLeft = new Matrix(1, count);
    // The first angle sits three quarters of a step into segment min, e.g. min 2 with 8 segments
    // gives 2.75*pi/8.
    double theta = (min+0.75)*stepAngle;
    int i = 0;
    int j = max;
    if(debug == 0){
      // A range with max at or above min fills count consecutive entries in one pass and returns.
      if(j >= min){
        for(int p = 0; p < count; p++){
          sinLeft.set(p, Math.sin(theta));;
          cosLeft.set(p, Math.cos(theta));;
          theta += stepAngle;
        }
        return;
      }
      j = 0;
    }
    // the range wraps past the last segment: fill up to it, then restart at the first
    i = min;
    while(true){
      if(i < segments){
        sinLeft.set(j, Math.sin(theta));;
        cosLeft.set(j, Math.cos(theta));;
        theta += stepAngle;
        ++i;
        ++j;
        if(debug == 0)
          continue;
        break;
      }
      // After index segments-1 the angle restarts at index 0; e.g. with 8 segments, min 6 and max
      // 1 fill entries at 6.75, 7.75, 0.75 and 1.75 steps.
      theta  = 0.75*stepAngle;
      break;
    }
    i = 0;
    while(i <= max){
      sinLeft.set(j, Math.sin(theta));;
      cosLeft.set(j, Math.cos(theta));;
      theta += stepAngle;
      ++i;
      ++j;
      if(debug != 0)
    	  break;
    }
  }

  public void fillRight(int min, int max){
    final int debug = PixelBuffer.debug;
    int count = Coordinates.wrapIndex(max-min+1, segments*2);
    cosRight = new Matrix(1, count);
    sinRight = new Matrix(1, count);
    // 2*segments steps make a full turn, so index k gets 2pi minus (k+0.75) steps: the same cosine
    // as the left formula and the negated sine.
    double theta = (2*segments-(min+0.75))*stepAngle;
    int i = 0;
    int j = max;
    if(debug == 0){
      if(j >= min){
        for(int p = 0; p < count; p++){
          cosRight.set(p, Math.cos(theta));;
          sinRight.set(p, Math.sin(theta));;
          theta -= stepAngle;
        }
        return;
      }
      j = 0;
    }
    // the range wraps past the last segment: fill up to it, then restart at the first
    i = min;
    while(true){
      if(i < 2*segments){
        cosRight.set(j, Math.cos(theta));;
        sinRight.set(j, Math.sin(theta));;
        theta -= stepAngle;
        i++;
        j++;
        if(debug == 0)
          continue;
        break;
      }
      // Wrapping back to index 0 restarts at a full turn minus 0.75 steps, which matches the
      // unwrapped formula for min 0.
      theta = (2*segments - 0.75)*stepAngle;
      break;
    }
    i = 0;
    while(i <= max){
      cosRight.set(j, Math.cos(theta));;
      sinRight.set(j, Math.sin(theta));;
      theta -= stepAngle;
      i++; j++;
      if(debug != 0)
		  break;
    }
  }
}
