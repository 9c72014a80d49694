/*
 * Mutable integer x,y position with a public Region reference that the constructor leaves null.
 */
package com.ixnelix.kernel;

import com.ixnelix.cluster.Region;

public class Cell 
{
	public Cell(int xx,int yy)
	{
		x = xx;
		y = yy;
	}
	public Region grid;
	final public void setX(int x) 
	{
		this.x = x;
	}
	final public void setY(int y)
	{
		this.y = y;
	}
	int x,y;
	final public int getX()
	{
		return x;
	}
	final public int getY()
	{
		return y;
	}
	

}
