/*
 * Dense 3D grid of doubles in one flat array, where the first coordinate steps over rows*cols
 * planes and the last over single columns. The int constructor allocates storage; the double
 * constructor only records three parameters and leaves data null until allocate runs.
 */
package com.ixnelix.kernel;

public class Volume3D 
{
	int cols,rows,depth;
	double[] data;
	public Volume3D(final double a,final double b,final double c)
	{
		paramA = a;
		paramB = b;
		paramC = c;
	}
	public Volume3D(final int depth,final int rows,final int cols)
	{
		allocate(depth,rows,cols);
	}
	int planeSize;// rows * cols
	/**
	 * With 4 rows and 5 columns, (1,2,3) maps to 20 + 10 + 3 = 33; only the array's own bounds are
	 * checked.
	 */
	public double valueAt(int x, int y, int z)
	{
		return data[x*planeSize+y*cols+z];
	}
	public double valueAtIndex(int index) 
	{
		return data[index];
	}
	public void setValueAt(int x, int y, int z ,double value) 
	{
		data[x*planeSize+y*cols+z] = value;
	}
	public void setValueAtIndex(int index, double value)
	{
		data[index] = value;
	}
	public double[] getData()
	{
		return data;
	}
	public int getLength()
	{
		return data.length;
	}
	public void allocate(final int d,final int h, final int w)
	{
		depth = d;
		rows = h;
		cols = w;
		planeSize = w*h;
		data = new double[planeSize*d];
	}
	double paramA,paramB,paramC;
	public final void setParamA(double a)
	{
		paramA = a;
	}
	public final void setParamB(double b)
	{
		paramB= b;
	}
	public final double getParamA()
	{
		return paramA;
	}
	public final double getParamB()
	{
		return paramB;
	}
}
