/*
 * Defines what a finished projection offers the renderer (an image, tiles, layers and a refresh)
 * and supplies two static helpers that unwrap a circular source image into a rectangular strip.
 * Both helpers sample the source on concentric rings around its center, one output row per ring
 * and one column per angle step. They differ only in where each sample lands: polarUnwrap mirrors
 * the columns, while polarUnwrapFlipped mirrors the rows.
 */
package com.ixnelix.board;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.PixelGrabber;

public abstract class Projection {
	public static final int MAX_SIZE = 4000;
	
	public abstract BufferedImage getImage();
	
	public abstract void refresh();
	
	public abstract Tile[] getTiles();
	
	public abstract ImageLayer[] getLayers();
	
	// Unwraps a circular image into a strip; each row samples a circle whose
	// radius grows with the row index, columns run in reverse angle order.
	public static BufferedImage polarUnwrap(Image img, double degrees, int sideLength)
    {
        boolean flag = Vec2.enabled;
	    // With Vec2.enabled false, returns null for a zero sweep, or when the image's size is not
	    // yet known and getWidth or getHeight reports -1.
	    if(!flag && degrees == 0.0D)
	        return null;
	    int i = img.getWidth(null);
	    int j = img.getHeight(null);
	    if(!flag && i == -1)
	    	return null;
	    if(!flag && j == -1)
	    	return null;
	    int ai[] = new int[i * j];
	    PixelGrabber pixelgrabber = new PixelGrabber(img, 0, 0, i, j, ai, 0, i);
	    try
	    {
	    	// If the grab is interrupted, the exception is swallowed and any pixels not yet filled
	    	// stay 0.
	    	pixelgrabber.grabPixels();
	    }
	    catch(InterruptedException interruptedexception) { }
	    // d is half the diagonal, the largest radius sampled. l is the row count, the sweep's
	    // share of sideLength rounded to the nearest integer: sideLength 1000 and degrees 90 give
	    // 250 rows.
	    double d = Math.sqrt(i * i + j * j) / 2D;
	    int l = (int)((double)sideLength * degrees / 360D + 0.5D);
	    int ai1[] = new int[sideLength * l];
	    // Angle step chosen so that one row of sideLength samples covers a full turn.
	    double d1 = 6.2831853071795862D / (double)sideLength;
	    
	    // Ring i1 fills output row i1, and angle step k goes to column sideLength - k - 1, so the
	    // first angle lands in the rightmost column.
	    for(int i1 = 0; i1 < l; i1++)
	    {
	    	double d2 = 0.0D;
	    	for(int k = 0; k < sideLength; k++)
	    	{
	    		// Row i1 samples radius (i1 + 0.5) * d / l, so the rings step evenly out to just
	    		// under the half-diagonal; the added 0.5 rounds to the nearest pixel. Samples that
	    		// hit the last source column or row count as outside.
	    		int i2 = (int)((double)i / 2D + (double)(i1 + 0.5D) * Math.cos(d2) * d / (double)l + 0.5D);
	    		int j2 = (int)((double)j / 2D + (double)(i1 + 0.5D) * Math.sin(d2) * d / (double)l + 0.5D);
	    		// samples outside the source stay transparent
	    		if(i2 >= 0 && i2 < i - 1 && j2 >= 0 && j2 < j - 1)
	    			ai1[i1 * sideLength + (sideLength - k - 1)] = ai[j2 * i + i2];
	    		else
	    			ai1[i1 * sideLength + (sideLength - k - 1)] = 0;
	    		d2 += d1;
	    	}
	    }
        // Type 6 is TYPE_4BYTE_ABGR, which gives the output an alpha channel.
        BufferedImage bufferedimage = new BufferedImage(sideLength, l, 6);
	    bufferedimage.setRGB(0, 0, sideLength, l, ai1, 0, sideLength);
	    return bufferedimage;
    }

	// Same sampling as polarUnwrap, but rows are stored bottom-up.
	public static BufferedImage polarUnwrapFlipped(Image img, double degrees, int sideLength)
    {
        boolean flag = Vec2.enabled;
	    if(!flag && degrees == 0.0D)
	        return null;
	    int i = img.getWidth(null);
	    int j = img.getHeight(null);
	    if(!flag && i == -1)
	    	return null;
	    if(!flag && j == -1)
	    	return null;
	    int ai[] = new int[i * j];
	    PixelGrabber pixelgrabber = new PixelGrabber(img, 0, 0, i, j, ai, 0, i);
	    try
	    {
	    	pixelgrabber.grabPixels();
	    }
	    catch(InterruptedException interruptedexception) { }
	    double d = Math.sqrt(i * i + j * j) / 2D;
	    int l = (int)((double)sideLength * degrees / 360D + 0.5D);
	    int ai1[] = new int[sideLength * l];
	    double d1 = 6.2831853071795862D / (double)sideLength;
	    
	    // Ring i1 lands in output row l - i1 - 1 and column k, so with 250 rows ring 0 fills row
	    // 249 while the angles run left to right.
	    for(int i1 = 0; i1 < l; i1++)
	    {
	    	double d2 = 0.0D;
	    	for(int k = 0; k < sideLength; k++)
	    	{
	    		int i2 = (int)((double)i / 2D + (double)(i1 + 0.5D) * Math.cos(d2) * d / (double)l + 0.5D);
	    		int j2 = (int)((double)j / 2D + (double)(i1 + 0.5D) * Math.sin(d2) * d / (double)l + 0.5D);
	    		// samples outside the source stay transparent
	    		if(i2 >= 0 && i2 < i - 1 && j2 >= 0 && j2 < j - 1)
	    			ai1[(l - i1 - 1) * sideLength + k] = ai[j2 * i + i2];
	    		else
	    			ai1[(l - i1 - 1) * sideLength + k] = 0;
	    		d2 += d1;
	    	}
	    }
        BufferedImage bufferedimage = new BufferedImage(sideLength, l, 6);
	    bufferedimage.setRGB(0, 0, sideLength, l, ai1, 0, sideLength);
	    return bufferedimage;
    }
}
