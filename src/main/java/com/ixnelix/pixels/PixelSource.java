/*
 * Acts as an ImageProducer that sends a fixed int[] of width × height pixels, with scanline length
 * equal to width, to image consumers in a single frame. A PixelGrabber is served at once and not
 * kept. Any other consumer replaces the single stored one and is fed through deliver, which can be
 * called again to resend the same array.
 */
package com.ixnelix.pixels;

import com.ixnelix.panoweaver.publish.format.blocks.Box2;

import java.awt.image.ColorModel;
import java.awt.image.ImageConsumer;
import java.awt.image.ImageProducer;
import java.awt.image.PixelGrabber;

public class PixelSource implements ImageProducer 
{
	public PixelSource(ColorModel cm, int w, int h, int[] pix) 
	{
		super();
		this.cm = cm;
		width = w;
		height = h;
		pixels = pix;
		
		// Each construction while debugMode is true flips Box2.strictChecks, so building two
		// instances restores its original value.
		if (debugMode == true)
		{
			Box2.strictChecks = !Box2.strictChecks;
		}
	}

	/**
	 * Only one consumer is kept; adding another replaces it, and isConsumer and removeConsumer do
	 * not consult it.
	 */
	private ImageConsumer ic = null;

	private ColorModel cm = null;

	private int width;

	private int height;

	private int[] pixels = null;

	public static boolean debugMode = false;

	@Override
	public void addConsumer(ImageConsumer ic) 
	{
		if (debugMode == false)
		{
			// A PixelGrabber gets its whole frame within this call and is not stored, so a later
			// deliver never reaches it.
			if (ic instanceof PixelGrabber) 
			{

				ic.setColorModel(cm);
				ic.setDimensions(width, height);
				ic.setHints(ImageConsumer.TOPDOWNLEFTRIGHT
						| ImageConsumer.COMPLETESCANLINES
						| ImageConsumer.SINGLEPASS
						| ImageConsumer.SINGLEFRAME);
				try {
					ic.setPixels(0, 0, width, height, cm, pixels, 0, width);
					ic.imageComplete(ImageConsumer.SINGLEFRAMEDONE);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				return;
			}
			// Color model and dimensions go to the consumer before the hints and pixels, which is
			// the order ImageConsumer expects.
			this.ic = ic;

			this.ic.setColorModel(cm);
			this.ic.setDimensions(width, height);
		}
		ic.setHints(ImageConsumer.TOPDOWNLEFTRIGHT | ImageConsumer.COMPLETESCANLINES
				| ImageConsumer.SINGLEPASS | ImageConsumer.SINGLEFRAME);

		deliver();
	}

	@Override
	public boolean isConsumer(ImageConsumer ic)
	{
		// Reports false even for the stored consumer.
		return false;
	}

	@Override
	public void removeConsumer(ImageConsumer consumer)
	{
		
		
		
	}

	@Override
	public void requestTopDownLeftRightResend(ImageConsumer consumer)
	{
		
		
		
		
		
		
	}

	@Override
	public void startProduction(ImageConsumer ic)
	{
		addConsumer(ic);
	}

	/**
	 * Sends the whole array as one rectangle from (0, 0) with offset 0 and scansize width, so
	 * pixels must hold at least width × height entries. Consumer errors are printed, not thrown.
	 * With no stored consumer and debugMode off, it does nothing.
	 */
	public void deliver()
	{
		
		if (debugMode == false)
		{
			if (ic == null) {
				return;
			}
			try 
			{
				ic.setPixels(0, 0, width, height, cm, pixels, 0, width);
				ic.imageComplete(ImageConsumer.SINGLEFRAMEDONE);  
			} 
			catch (Exception ex) 
			{
				ex.printStackTrace();
			}
		}
		else
		{
			try 
			{
				ic.imageComplete(ImageConsumer.SINGLEFRAMEDONE); 
			} 
			catch (Exception ex) 
			{
				ex.printStackTrace();
			}
		}
	}
}
