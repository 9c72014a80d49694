/*
 * Single-method callback that receives three int values for each reported pixel.
 */
package com.ixnelix.panoweaver.publish.format.blocks;

public interface PixelListener
{
	public abstract void onPixel(int paramInt1, int paramInt2, int paramInt3);
}
