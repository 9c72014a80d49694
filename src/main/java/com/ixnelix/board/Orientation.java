package com.ixnelix.board;

/**
 * Lens of a camera: the image radius r of a ray at angle t from the axis follows
 * t = tilt * atan(r * focus * heading).
 */
public class Orientation implements Cloneable {
	private double heading;
	private double tilt;
	private double focus;

	/* a 180 degree circular fisheye whose circle radius is 1; Camera.setZoom sets the radius */
	public static Orientation createDefault() {
		Orientation orientation = new Orientation();
		orientation.setHeading(0.1970959047577651D);
		orientation.setTilt(2D);
		orientation.setFocus(1D / 0.1970959047577651D);
		return orientation;
	}

	public Object clone() {
		Orientation orientation = new Orientation();
		orientation.setHeading(heading);
		orientation.setTilt(tilt);
		orientation.setFocus(focus);
		return orientation;
	}

	public double getHeading() {
		return heading;
	}

	public double getTilt() {
		return tilt;
	}

	public double getFocus() {
		return focus;
	}

	public void setHeading(double h) {
		heading = h;
	}

	public void setTilt(double t) {
		tilt = t;
	}

	public void setFocus(double f) {
		focus = f;
	}
}
