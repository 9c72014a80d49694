/*
 * Holds a start Point and an end Point exactly as passed, in mutable package-visible fields.
 */
package com.ixnelix.projection;

import java.awt.Point;

class PointPair{
  Point start;
  Point end;
  PointPair(Point s, Point e){
    start = s;
    end = e;
  }
}
