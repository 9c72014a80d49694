package com.ixnelix.cluster;

import com.ixnelix.kernel.Volume3D;

/** one set of color values sampled for one point. */
public class ColorSample {
	// vector coordinates of point
	double x,y; 
	// color values scaled to 0..255
	int colors[];
	
	public ColorSample(double x, double y, int colors[]) {
		this.x=x;
		this.y=y;
		this.colors=colors;
	}
	
	public ColorSample(Volume3D v) {
		this.x=v.getParamA();
		this.y=v.getParamB();
		colors=new int[v.getData().length];
		for (int i=0;i<colors.length;i++) {
			colors[i]=(int)(255*v.valueAtIndex(i));
		}
	}
	
	public final void setX(double x) {
		this.x=x;
	}
	
	public final void setY(double y) {
		this.y=y;
	}
	
	public final double getX() {
		return x;
	}
	
	public final double getY() {
		return y;
	}
	
	public final int getValue(int index) {
		return colors[index];
	}

	public int[] getValues() {
		return colors;
	}
}
