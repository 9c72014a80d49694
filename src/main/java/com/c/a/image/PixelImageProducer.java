/*
 * Supplies one frame of packed pixels of a set width and height to AWT image consumers. A
 * PixelGrabber is sent the whole frame inside addConsumer and is not kept. Any other consumer
 * becomes the single stored consumer: it gets the frame at once, and again on each setPixels or
 * sendPixels call. Each delivery sends all rows in one setPixels call and then SINGLEFRAMEDONE,
 * matching the hints for complete top-down scanlines in a single frame.
 */
package com.c.a.image;

import java.awt.Dimension;
import java.awt.image.ColorModel;
import java.awt.image.DirectColorModel;
import java.awt.image.ImageConsumer;
import java.awt.image.ImageProducer;
import java.awt.image.PixelGrabber;

public class PixelImageProducer implements ImageProducer {
	ImageConsumer consumer;
	int[] pixels;
	ColorModel colorModel;
	Dimension size;
	
	public PixelImageProducer (Dimension size, ColorModel colorModel, 
								int[] pixels) {
		this.size = size;
		this.colorModel = colorModel;
		this.pixels = pixels;
	}
	
	public PixelImageProducer (Dimension size, int[] pixels) {
		// The default model reads each int as 24-bit RGB with red in bits 16-23, green in 8-15 and
		// blue in 0-7, so 0x336699 is red 0x33, green 0x66 and blue 0x99.
		this(size, new DirectColorModel(24, 0xFF0000, 0x00FF00, 0x0000FF), pixels);
	}
	
	public void addConsumer (ImageConsumer ic) {
		if (ic instanceof PixelGrabber) {
			ic.setColorModel(colorModel);
			ic.setDimensions(size.width, size.height);
			ic.setHints(ImageConsumer.COMPLETESCANLINES | 
						ImageConsumer.SINGLEPASS |
						ImageConsumer.SINGLEFRAME | 
						ImageConsumer.TOPDOWNLEFTRIGHT);
		
			int pixels[] = this.pixels;
			
			try {
				// The scansize is size.width, so pixels must hold at least width*height ints in
				// row order; a 4x3 image reads pixels[0..11], with row 1 starting at index 4.
				ic.setPixels(0, 0, size.width, size.height,
							 colorModel, pixels, 0, size.width);
				ic.imageComplete(ImageConsumer.SINGLEFRAMEDONE);
			} catch (Exception ie) {
				ie.printStackTrace();
			}
			return;
		}
		
		// Each later non-grabber consumer replaces this one, so only the last one added gets
		// frames from setPixels and sendPixels.
		this.consumer = ic;
		consumer.setColorModel(colorModel);
		consumer.setDimensions(size.width, size.height);
		consumer.setHints(ImageConsumer.COMPLETESCANLINES | 
						  ImageConsumer.SINGLEPASS |
						  ImageConsumer.SINGLEFRAME | 
						  ImageConsumer.TOPDOWNLEFTRIGHT);
		sendPixels();
	}
	
	public ImageConsumer getConsumer () {
		return consumer;
	}
	
	public boolean isConsumer (ImageConsumer ic) {
		return true;
	}
	
	public void removeConsumer (ImageConsumer ic) {
	}
	
	public void requestTopDownLeftRightResend (ImageConsumer ic) {
	}
	
	/**
	 * The new model applies from the next delivery; frames already sent are not resent.
	 */
	public void setColorModel (ColorModel colorModel) {
		this.colorModel = colorModel;
	}
	
	public void setPixels (int[] pixels) {
		try {
			// The array is stored before the consumer is used, so it is kept even when no consumer
			// exists and the call below throws into the empty catch.
			this.pixels = pixels;
			consumer.setPixels(0, 0, size.width, size.height, 
                          		   colorModel, pixels, 0, size.width);
			consumer.imageComplete(ImageConsumer.SINGLEFRAMEDONE);
		} catch (Exception e) { }
	}
	
	public void startProduction (ImageConsumer ic) {
		addConsumer(ic);
	}
		
	public int[] getPixels() {
		return pixels;
	}
	
	public void sendPixels () {
		// Until a non-grabber consumer has been added there is nothing to send to.
		if (consumer == null) return;
		try {
			consumer.setPixels(0, 0, size.width, size.height, colorModel, 
							   pixels, 0, size.width);
			consumer.imageComplete(ImageConsumer.SINGLEFRAMEDONE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
