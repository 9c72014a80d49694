/*
 * Holds three mutable Vec2 corners, set at construction or replaced one at a time.
 */
package com.ixnelix.projection;

import com.ixnelix.board.Vec2;

public class Triangle
{
	Vec2 first = null;
	Vec2 second = null;
	Vec2 third = null;
	/**
	 * Stores the three vectors by reference in order, with no null check.
	 */
	public Triangle(Vec2 v1,Vec2 v2,Vec2 v3)
	{
		this.first = v1;
		this.second = v2;
		this.third = v3;
	}
	public Vec2 getFirst() { return this.first; }
	public Vec2 getSecond() { return this.second; }
	public Vec2 getThird() { return this.third; }
	public void setFirst(Vec2 v) { this.first = v; }
	public void setSecond(Vec2 v) { this.second = v; }
	public void setThird(Vec2 v) { this.third = v; }
}
