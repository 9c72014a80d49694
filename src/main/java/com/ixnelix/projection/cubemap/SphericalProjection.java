/*
 * Converts plane offsets, seen from a distance of radius, into horizontal and vertical angles that
 * are written into the caller's Vec2, which is then returned. The Double variants give radians.
 * The Int variants scale by radius*4/pi, so an angle of pi/4 comes out as radius; e.g. x equal to
 * radius gives an x result of radius.
 */
package com.ixnelix.projection.cubemap;

import com.ixnelix.board.Vec2;

/**
 * Functions for converting plane coordinates to spherical ones
 */
public class SphericalProjection{

  public static Vec2 fromPlaneInt(double radius, int x, int y, Vec2 res){
    final double fourByPi = 4D/Math.PI;
    double ax = Math.atan(x/radius);
    res.setX(radius*ax*fourByPi);
    // The vertical angle uses cos(ax)*y/radius because the point lies radius/cos(ax) away in the
    // horizontal plane.
    res.setY(radius*Math.atan((Math.cos(ax)*y)/radius)*fourByPi);
    return res;
  }

  public static Vec2 fromPlaneDouble(double radius, double x, double y, Vec2 res){
    double ax = Math.atan(x/radius);
    res.setX(ax);
    res.setY(Math.atan((Math.cos(ax)*y)/radius));
    return res;
  }


  public static Vec2 fromPlaneAzimuthalInt(double radius, int cX, int cY, Vec2 res){
    final double fourByPi = 4D/Math.PI;
    double theta = Math.atan2(cX, cY);
    // phi is pi/2 at the centre and falls toward 0 as the distance from the centre grows;
    // atan2(cX, cY) measures theta from the cY direction.
    double phi = Math.PI/2 - Math.atan(Math.sqrt(cX*cX + cY*cY) /radius);
    res.setX(radius*theta*fourByPi);
    res.setY(radius*phi*fourByPi);
    return res;
  }

  public static Vec2 fromPlaneAzimuthalDouble(double radius, double cX, double cY, Vec2 res){
    double theta = Math.atan2(cX, cY);
    double phi = Math.PI/2 - Math.atan(Math.sqrt(cX*cX + cY*cY) /radius);
    res.setX(theta);
    res.setY(phi);
    return res;
  }



}
