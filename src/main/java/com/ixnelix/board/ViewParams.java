/*
 * Camera description shared by the render steps: an image-space origin and radius, pitch, yaw and
 * roll angles, and a heading, tilt and focus; Camera implements it.
 */
package com.ixnelix.board;

public interface ViewParams {
	public Vec2 getOrigin();
	public double getRadius();
	public double getPitch();
	public double getYaw();
	public double getRoll();
	public double getHeading();
	public double getTilt();
	public double getFocus();
	public void setOrigin(Vec2 origin);
	public void setRadius(double r);
	public void setPitch(double pitch);
	public void setYaw(double yaw);
	public void setRoll(double roll);
	public void setHeading(double h);
	public void setTilt(double t);
	public void setFocus(double f);
}
