/*
 * Exposes a BufferedImage as a RenderTarget whose transform resamples it by nearest neighbour from
 * srcWidth×srcHeight to width×height ARGB ints in row-major order. setLeft and setTop place it,
 * and setX and setY set the output size. The constructor and transform both read the shared static
 * Viewer.mode.
 */
package com.ixnelix.viewer;

import java.awt.image.BufferedImage;

import javax.media.jai.ld;

import com.ixnelix.render.RenderTarget;

public class ScaledImageSource implements RenderTarget
{
	private BufferedImage image = null;
	private int offsetX;
	private int offsetY;
	private int width;
	private int height;
	private int srcWidth;
	private int srcHeight;
	int shiftX;
	int shiftY;

	public ScaledImageSource(BufferedImage paramBufferedImage, int paramInt1,
			int paramInt2, int paramInt3, int paramInt4)
	{
		int mode = Viewer.mode;
		this.image = paramBufferedImage;
		this.srcWidth = paramInt1;
		this.srcHeight = paramInt2;
		this.width = paramInt3;
		this.height = paramInt4;
		// Nearest whole base-2 logarithm of each output size: width 300 gives round(8.23) = 8.
		this.shiftX = ((int) Math.round(Math.log(paramInt3) / Math.log(2.0D)));
        this.shiftY = ((int) Math.round(Math.log(paramInt4) / Math.log(2.0D)));
		// A non-zero ld.w bumps the shared static Viewer.mode.
		if (ld.w != 0)
			Viewer.mode = mode + 1;
	}

	public String getLabel()
	{
		return null;
	}

	public void setLabel(String paramString)
	{
	}

	public void setDepth(int paramInt)
	{
	}

	public int getDepth()
	{
		return 0;
	}

	public int getTop()
	{
		return this.offsetY;
	}

	public int getLeft()
	{
		return this.offsetX;
	}

	public int getWidth()
	{
		return this.width;
	}

	public int getHeight()
	{
		return this.height;
	}

	public boolean isVisible()
	{
		return this.image != null;
	}

	public void setWidth(int paramInt)
	{
	}

	public void setHeight(int paramInt)
	{
	}

	public void setPayload(Object paramObject)
	{
	}

	public Object getPayload()
	{
		return this.image;
	}

	public int[] transform(int[] paramArrayOfInt)
	{
		int mode = Viewer.mode;
		int[] arrayOfInt2 = paramArrayOfInt;
		// A null or too-short array (under width*height) is replaced, so callers must use the
		// returned array.
		if (mode == 0) {
			if (arrayOfInt2 == null)
				arrayOfInt2 = new int[this.width * this.height];
			else if (arrayOfInt2.length < this.width * this.height)
				arrayOfInt2 = new int[this.width * this.height];
		}

		// Scan width srcWidth puts source pixel (x, y) at y*srcWidth + x; a failed read is printed
		// and scaling continues.
		int[] rgbArr = new int[this.srcWidth * this.srcHeight];
		try {
			this.image.getRGB(0, 0, this.srcWidth, this.srcHeight, rgbArr, 0,
					this.srcWidth);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (mode != 0 || this.height % 128 != 0) {
			for (int i = (mode != 0 ? this.height % 128 : 0); i < this.height; ++i) {
				for (int j = 0; j < this.width; ++j) {
					// Integer division picks the source pixel: scaling 400 columns to 100 maps j =
					// 3 to 3*400/100 = 12.
					int i_src = i * this.srcHeight / this.height;
					int j_src = j * this.srcWidth / this.width;
					arrayOfInt2[i * this.width + j] = rgbArr[i_src * this.srcWidth
							+ j_src];
					if (mode != 0)
						return arrayOfInt2;
				}
			}
		} else
			// heights divisible by 128 are scaled here
			for (int i = 0; i < this.height; ++i) {
				for (int j = 0; j < this.width; ++j) {
					// With height 256 this divides by 256. The target index
					// likewise uses the actual width.
					int i_src = i * this.srcHeight / this.height;
					int j_src = j * this.srcWidth / this.width;
					arrayOfInt2[i * this.width + j] = rgbArr[i_src
							* this.srcWidth + j_src];
				}
			}

		return arrayOfInt2;
	}

	/**
	 * Sets the output width that getWidth returns and transform fills.
	 */
	public void setX(int paramInt)
	{
		this.width = paramInt;
	}

	public void setY(int paramInt)
	{
		this.height = paramInt;
	}

	public void setLeft(int paramInt)
	{
		this.offsetX = paramInt;
	}

	public void setTop(int paramInt)
	{
		this.offsetY = paramInt;
	}
}
