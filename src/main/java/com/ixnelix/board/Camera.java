/*
 * Holds one camera's view: an image-space origin and radius, its own pitch, yaw and roll, and a
 * heading, tilt and focus that live in a separate Orientation object. The constructors that take
 * an Orientation store that very object, so several cameras can share it, while setOrientation
 * stores a clone. initAngles derives the yaw from an image count and position. setZoom writes the
 * heading through the Orientation, so every Camera built on the same Orientation sees the change.
 */
package com.ixnelix.board;

import com.ixnelix.panoweaver.publish.format.blocks.Box2;

public class Camera implements ViewParams {
	private Vec2 origin = new Vec2();
	private double radius;
    private double pitch;
    private double yaw;
    private double roll;
    
    private Orientation orientation = null;

    public Camera(Orientation _orientation) {
    	orientation = _orientation;
    }
    
	public Camera(int c, int i, Orientation _orientation) {
		initAngles(c, i);
		orientation = _orientation;
	}
    
    public Camera(int c, int i) {
    	initAngles(c, i);
		orientation = new Orientation();
	}

	/**
	 * Copies the angles and radius and clones the Orientation, but hands over the origin Vec2 by
	 * reference, so the copy and this camera share one origin object.
	 */
	public Object clone()
    {
        boolean flag = Vec2.enabled;
        Camera camera = new Camera((Orientation)orientation.clone());
        camera.setYaw(yaw);
        camera.setPitch(pitch);
        camera.setRoll(roll);
        camera.setOrigin(origin);
        camera.setRadius(radius);
        if(flag)
        Box2.strictChecks = !Box2.strictChecks;
        return camera;
    }
    
	public Vec2 getOrigin() {
		return origin;
	}

	public double getRadius() {
		return radius;
	}
    
    public void setOrientation(Orientation orientation) {
		this.orientation = (Orientation) orientation.clone();
	}

	/**
	 * Returns the live object, so edits to it change this camera and any other camera sharing it.
	 */
	public Orientation getOrientation() {
		return orientation;
	}
	
	public double getPitch() {
		return pitch;
	}
	
	public double getYaw() {
		return yaw;
	}
	
	public double getRoll() {
		return roll;
	}
	
	public double getHeading() {
		return orientation.getHeading();
	}
	
	public double getTilt() {
		return orientation.getTilt();
	}
	
	public double getFocus() {
		return orientation.getFocus();
	}

	/**
	 * Keeps the reference rather than a copy, so later changes to the Vec2 show through getOrigin.
	 */
	public void setOrigin(Vec2 origin) {
		this.origin = origin;
	}

	public void setRadius(double r) {
		radius = r;
	}
	
	/**
	 * The heading is a fixed constant divided by scale, so doubling scale halves the heading; a
	 * scale of 0 gives an infinite heading under double division.
	 */
	public void setZoom(double scale) {
		orientation.setHeading(0.1970959047577651D / scale);
	}

	
	public void setPitch(double pitch) {
		this.pitch = pitch;
	}
	
	public void setYaw(double yaw) {
		this.yaw = yaw;
	}
	
	public void setRoll(double roll) {
		this.roll = roll;
	}
	
	public void setHeading(double h) {
		orientation.setHeading(h);
	}
	
	public void setTilt(double t) {
		orientation.setTilt(t);
	}
	
	public void setFocus(double f) {
		orientation.setFocus(f);
	}
	
	/**
	 * Pitch and roll are reset to zero; the yaw depends on count and the 1-based position i. With
	 * Vec2.enabled false, count 2 gives -π/2 - (i-1)π, so i 1 yields -π/2. Otherwise an i below
	 * 200 spreads positions evenly, so count 4 with i 3 gives -π. An i of 200 or more, as with
	 * PanoSource.INDEX_HEAD and INDEX_TAIL, gets a fixed yaw when count is 6 and zero otherwise.
	 */
	public void initAngles(int count, int i) {
		boolean flag = Vec2.enabled;
		pitch = 0.0D;
		roll = 0.0D;
		if(!flag && count == 2)
		{
		    yaw = -1.5707963267948966D - (double)(i - 1) * 2D * 3.1415926535897931D / (double)count;
		    if(!flag)
		    	return;
		}
		if(!flag && i < 200)
		{
		    yaw = -(double)(i - 1) * 2D * 3.1415926535897931D / (double)count;
		    if(!flag)
		    	return;
		}
		if(flag || count == 6)
	    {
	
		    yaw = -0.52359877559829882D;
		    if(!flag)
		    	return;
	    }
		yaw = 0.0D;
	}
}
