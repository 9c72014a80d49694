package com.ixnelix.projection;

/**
 * Base class for pixel buffer objects holding integer pixel data with width and height.
 */
public abstract class PixelBuffer{
	protected int[] data = null;
	protected int width = 0;
	protected int height = 0;
	public static int debug;
	/** Create an empty pixel buffer. */
	public PixelBuffer(){}
	/**
	 * Create a pixel buffer from existing data.
	 * @param data   integer pixel array.
	 * @param width  image width in pixels.
	 * @param height image height in pixels.
	 */
	public PixelBuffer(int[] data,int width,int height)
	{
		this.data = data;
		this.width = width;
		this.height = height;
	}

	public final void setData(int[] data)
	{
		this.data = data;
	}

	public final void setWidth(int w)
	{
		this.width = w;
	}

	public final void setHeight(int h)
	{
		this.height = h;
	}

	/** @return integer pixel array. */
	public final int[] getData() {return this.data;}
	/** @return image width in pixels. */
	public final int getWidth() {return this.width;}
	/** @return image height in pixels. */
	public final int getHeight() {return this.height;}
}
