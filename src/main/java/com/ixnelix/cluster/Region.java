/*
 * Holds a rectangle's position and size; position is fixed once built, while width and height can
 * change later.
 */
package com.ixnelix.cluster;

/** A region given by position and size. */
public class Region {
	double x,y;
	double width,height;

	public double getX() {
		return x;
	}
	
	public double getY() {
		return y;
	}
	
	public double getWidth() {
		return width;

	}
	
	public void setWidth(double width) {
		this.width = width;
	}
	
	public double getHeight() {
		return height;
	}
	
	public void setHeight(double height) {
		this.height = height;
	}
	
	/**
	 * Width comes before x and y here, and height stays 0.0 until setHeight is called.
	 */
	public Region(double width,double x,double y) {
		this.x=x;
		this.y=y;
		this.width=width;
	}

}
