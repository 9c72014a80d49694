/*
 * Models an axis-aligned ellipse inscribed in a rectangle and is used for point hit testing. The
 * constructors store the rectangle and precompute the center and half-axes, which contains(double,
 * double) puts into the ellipse equation.
 */
package com.app.nav.model;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

public class EllipseShape implements Shape
{
	Rectangle bounds = new Rectangle();

	double halfWidth = 0.0;
	double halfHeight = 0.0;
	double centerX = 0.0;
	double centerY = 0.0;
	
	/**
	 * With every field at zero, contains divides by zero and gets NaN or Infinity. Both compare
	 * false, so this instance contains no point.
	 */
	public EllipseShape()
	{
		
	}
	
	public EllipseShape(int x, int y, int width, int height)
	{
		bounds.setBounds(x, y, width, height);
		// For example, (10,20,40,20) gives half-axes 20 and 10 and a center at (30,30).
		halfWidth = bounds.width/2.0;
		halfHeight = bounds.height/2.0;
		centerX = bounds.x + halfWidth;
		centerY = bounds.y + halfHeight;
	}
	
	public EllipseShape(Rectangle r)
	{
		this(r.x, r.y, r.width, r.height);
	}
	
	/**
	 * Not implemented.
	 */
	public boolean contains(Point2D p)
	{
		return false;
	}

	/**
	 * Not implemented.
	 */	
	public boolean contains(double x, double y, double w, double h)
	{
		return false;
	}

	/**
	 * Not implemented.
	 */	
	public boolean contains(Rectangle2D r)
	{
		return false;
	}

	/**
	 * Tests the point against the ellipse equation; points on the
	 * edge count as outside.
	 */
	public boolean contains(double x, double y)
	{
		double result = 0;
		
		// With the ellipse above, (40,30) gives 100/400 + 0 = 0.25, so it is inside. (50,30) gives
		// exactly 1.0, so it is outside.
		result = ((square(x - centerX) / square(halfWidth))
		+ (square(y - centerY) / square(halfHeight)));
		
		return result < 1.0;
	}
	
	private double square(double value)
	{
		return value * value;
	}

	public Rectangle getBounds()
	{
		// This returns the stored rectangle itself. A caller who changes it does not move the
		// precomputed center or half-axes.
		return bounds;
	}
	
	/**
	 * Not implemented.
	 */	
	public Rectangle2D getBounds2D()
	{
		return null;
	}

	/**
	 * Not implemented.
	 */	
	public PathIterator getPathIterator(AffineTransform at)
	{
		return null;
	}

	/**
	 * Not implemented.
	 */	
	public PathIterator getPathIterator(AffineTransform at, double flatness)
	{
		return null;
	}
	
	/**
	 * Not implemented.
	 */	
	public boolean intersects(Rectangle2D r)
	{
		return false;
	}
	
	/**
	 * Not implemented.
	 */	
	public boolean intersects(double x, double y, double w, double h)
	{
		return false;
	}
	
}
