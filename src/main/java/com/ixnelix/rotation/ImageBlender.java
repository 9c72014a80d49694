/*
 * Composites two images into a destination by copying the first image up to a centered transition
 * band, cross-fading through the band with ColorMath, and copying the second image after it,
 * either across columns or across rows. Overloads repeat the same scheme for packed int pixels,
 * short-array pixels and BufferedImage RGB output. The copy helpers move an inclusive rectangle
 * between images at given offsets, and the crop helper does the same into a newly allocated
 * ShortImage. Every method is static and writes straight into the caller's destination, offset by
 * dstStart.
 */
package com.ixnelix.rotation;

import com.ixnelix.rotation.image.ShortImage;
import com.ixnelix.rotation.image.IntImage;
import com.ixnelix.color.transform.ColorMath;

import java.awt.Point;
import java.awt.image.BufferedImage;

public class ImageBlender {
	/**
	 * Both images are read over im1's width and height, so im2 must be at least that large, and
	 * dstImage must hold dstStart plus that size. With width 100 and pixelDistance 10, start is 45
	 * and end is 54. Columns 0..44 come from im1 and columns 55..99 from im2. Column x in between
	 * gets weight (x-45)/10, which runs from 0.0 up to 0.9. A pixelDistance of 0 gives end = start
	 * - 1, so the band loop is skipped and no division happens.
	 */
	public static void blendHorizontal(IntImage im1, IntImage im2, int pixelDistance, IntImage dstImage, Point dstStart) {
		int width = im1.getWidth();
		int height = im1.getHeight();
		
		// Integer division centers the band; an odd pixelDistance of 5 on width 100 gives start 48
		// and end 52, which is five columns.
		int start = (width / 2) - (pixelDistance / 2);
		int end = start + pixelDistance - 1;
		
		for( int y = 0; y < height; ++y ) {
			int dstY = dstStart.y + y;
			
			for( int x = 0; x < start; ++x ) {
				dstImage.setPixel(dstStart.x + x, dstY, im1.getPixel(x, y));
			}
			
			for( int x = start; x <= end; ++x ) {
				// The divisor end - start + 1 equals pixelDistance, so the weight never reaches
				// 1.0, and the first column after the band is a plain im2 copy.
				dstImage.setPixel( dstStart.x + x, dstY, ColorMath.blendColors(im1.getPixel(x, y), im2.getPixel(x, y), ((double)(x - start) / (end - start + 1) )) );
			}
			
			for( int x = end + 1; x < width; ++x ) {
				dstImage.setPixel(dstStart.x + x, dstY, im2.getPixel(x, y));
			}
		}
	}
	
	/**
	 * Same column split as the int overload, but the loops run column by column; since each pixel
	 * is written once, the traversal order does not change the result.
	 */
	public static void blendHorizontal(ShortImage im1, ShortImage im2, int pixelDistance, ShortImage dstImage, Point dstStart) {
		int width = im1.getWidth();
		int height = im1.getHeight();
		
		int start = (width / 2) - (pixelDistance / 2);
		int end = start + pixelDistance - 1;
		
		for( int i = 0; i < start; ++i ) {
			for( int j = 0; j < height; ++j ) {
				dstImage.setPixel(dstStart.x + i, dstStart.y + j, im1.getPixel(i, j));
			}
		}
		
		for( int i = start; i <= end; ++i ) {
			for( int j = 0; j < height; ++j ) {
				short[] blendedColor = ColorMath.blendShorts(im1.getPixel(i, j), im2.getPixel(i, j), ((double)(i - start) / (end - start + 1)));
				dstImage.setPixel(dstStart.x + i, dstStart.y + j, blendedColor);
			}
		}
		
		for( int i = end + 1; i < width; ++i ) {
			for( int j = 0; j < height; ++j ) {
				dstImage.setPixel(dstStart.x + i, dstStart.y + j, im2.getPixel(i, j));
			}
		}
	}
	
	/**
	 * Identical band math to the IntImage overload; the packed int pixels and blended colors go
	 * through setRGB, which takes them as default ARGB values.
	 */
	public static void blendHorizontal(IntImage im1, IntImage im2, int pixelDistance, BufferedImage dstImage, Point dstStart) {
		int width = im1.getWidth();
		int height = im1.getHeight();
		
		int start = (width / 2) - (pixelDistance / 2);
		int end = start + pixelDistance - 1;
		
		for( int y = 0; y < height; ++y ) {
			for( int x = 0; x < start; ++x ) {
				dstImage.setRGB(dstStart.x + x, dstStart.y + y, im1.getPixel(x, y));
			}
			
			for( int x = start; x <= end; ++x ) {
				int color = ColorMath.blendColors(im1.getPixel(x, y), im2.getPixel(x, y), ((double)(x - start) / (end - start + 1) ));
				dstImage.setRGB(dstStart.x + x, dstStart.y + y, color);
			}
			
			for( int x = end + 1; x < width; ++x ) {
				dstImage.setRGB(dstStart.x + x, dstStart.y + y, im2.getPixel(x, y));
			}
		}
	}
	
	/**
	 * Vertical counterpart with the band centered on rows: with height 60 and pixelDistance 20,
	 * rows 20..39 are blended with weight (y-20)/20, rows above come from im1 and rows below from
	 * im2.
	 */
	public static void blendVertical(IntImage im1, IntImage im2, int pixelDistance, IntImage dstImage, Point dstStart) {
		int width = im1.getWidth();
		int height = im1.getHeight();
		
		int start = (height / 2) - (pixelDistance / 2);
		int end = start + pixelDistance - 1;
		
		for( int y = 0; y < start; ++y ) {
			for( int x = 0; x < width; ++x ) {
				dstImage.setPixel(dstStart.x + x, dstStart.y + y, im1.getPixel(x, y));
			}
		}
		
		for( int y = start; y <= end; ++y ) {
			for( int x = 0; x < width; ++x ) {
				int color = ColorMath.blendColors(im1.getPixel(x, y), im2.getPixel(x, y), ((double)(y - start) / (end - start + 1) ));
				dstImage.setPixel(dstStart.x + x, dstStart.y + y, color);
			}
		}
		
		for( int y = end + 1; y < height; ++y ) {
			for( int x = 0; x < width; ++x ) {
				dstImage.setPixel(dstStart.x + x, dstStart.y + y, im2.getPixel(x, y));
			}
		}
	}
	
	public static void blendVertical(ShortImage im1, ShortImage im2, int pixelDistance, ShortImage dstImage, Point dstStart) {
		int width = im1.getWidth();
		int height = im1.getHeight();
		
		int start = (height / 2) - (pixelDistance / 2);
		int end = start + pixelDistance - 1;
		
		for( int y = 0; y < start; ++y ) {
			for( int x = 0; x < width; ++x ) {
				dstImage.setPixel(dstStart.x + x, dstStart.y + y, im1.getPixel(x, y));
			}
		}
		
		for( int y = start; y <= end; ++y ) {
			for( int x = 0; x < width; ++x ) {
				// Dividing by pixelDistance gives the same value as end - start + 1 in the other
				// overloads.
				short[] blendedColor = ColorMath.blendShorts(im1.getPixel(x, y), im2.getPixel(x, y), ((double)(y - start) / pixelDistance));
				dstImage.setPixel(dstStart.x + x, dstStart.y + y, blendedColor);
			}
		}
		
		for( int y = end + 1; y < height; ++y ) {
			for( int x = 0; x < width; ++x ) {
				dstImage.setPixel(dstStart.x + x, dstStart.y + y, im2.getPixel(x, y));
			}
		}
	}
	
	/**
	 * Row-band version writing through setRGB; the same size preconditions on im2 and dstImage
	 * apply as in the horizontal overloads.
	 */
	public static void blendVertical(IntImage im1, IntImage im2, int pixelDistance, BufferedImage dstImage, Point dstStart) {
		int width = im1.getWidth();
		int height = im1.getHeight();
		
		int start = (height / 2) - (pixelDistance / 2);
		int end = start + pixelDistance - 1;
		
		for( int y = 0; y < start; ++y ) {
			for( int x = 0; x < width; ++x ) {
				dstImage.setRGB(dstStart.x + x, dstStart.y + y, im1.getPixel(x, y));
			}
		}
		
		for( int y = start; y <= end; ++y ) {
			for( int x = 0; x < width; ++x ) {
				int color = ColorMath.blendColors(im1.getPixel(x, y), im2.getPixel(x, y), ((double)(y - start) / (end - start + 1) ));
				dstImage.setRGB(dstStart.x + x, dstStart.y + y, color);
			}
		}
		
		for( int y = end + 1; y < height; ++y ) {
			for( int x = 0; x < width; ++x ) {
				dstImage.setRGB(dstStart.x + x, dstStart.y + y, im2.getPixel(x, y));
			}
		}
	}
	
	/**
	 * The rectangle size comes from the inclusive corners dstStart..dstEnd, so (10,10)-(19,14)
	 * copies 10x5 pixels, with the source read at srcStart plus the same offsets. If dstEnd lies
	 * left of or above dstStart, the size is zero or negative and the loops copy nothing.
	 */
	public static void copyRegion(IntImage srcImage, Point srcStart, BufferedImage dstImage, Point dstStart, Point dstEnd) {
		int width = dstEnd.x - dstStart.x + 1;
		int height = dstEnd.y - dstStart.y + 1;
		
		for( int y = 0; y < height; ++y ) {
			for( int x = 0; x < width; ++x ) {
				dstImage.setRGB(dstStart.x + x, dstStart.y + y, srcImage.getPixel(srcStart.x + x, srcStart.y + y));
			}
		}
	}
	
	public static void copyRegion(IntImage srcImage, Point srcStart, IntImage dstImage, Point dstStart, Point dstEnd) {
		int width = dstEnd.x - dstStart.x + 1;
		int height = dstEnd.y - dstStart.y + 1;
		
		for( int y = 0; y < height; ++y ) {
			for( int x = 0; x < width; ++x ) {
				dstImage.setPixel(dstStart.x + x, dstStart.y + y, srcImage.getPixel(srcStart.x + x, srcStart.y + y));
			}
		}
	}
	
	public static void copyRegion(BufferedImage srcImage, Point srcStart, BufferedImage dstImage, Point dstStart, Point dstEnd) {
		int width = dstEnd.x - dstStart.x + 1;
		int height = dstEnd.y - dstStart.y + 1;
		
		for( int y = 0; y < height; ++y ) {
			for( int x = 0; x < width; ++x ) {
				dstImage.setRGB(dstStart.x + x, dstStart.y + y, srcImage.getRGB(srcStart.x + x, srcStart.y + y));
			}
		}
	}
	
	public static void copyRegion(ShortImage srcImage, Point srcStart, ShortImage dstImage, Point dstStart, Point dstEnd) {
		int width = dstEnd.x - dstStart.x + 1;
		int height = dstEnd.y - dstStart.y + 1;
		
		for( int y = 0; y < height; ++y ) {
			for( int x = 0; x < width; ++x ) {
				dstImage.setPixel(dstStart.x + x, dstStart.y + y, srcImage.getPixel(srcStart.x + x, srcStart.y + y));
			}
		}
	}
	
	/**
	 * Returns a new ShortImage sized from the inclusive corners, so srcStart (2,3) to srcEnd (5,3)
	 * yields a 4x1 image whose (0,0) is the source's (2,3).
	 */
	public static ShortImage cropRegion(ShortImage srcImage, Point srcStart, Point srcEnd) {
		int width = srcEnd.x - srcStart.x + 1;
		int height = srcEnd.y - srcStart.y + 1;
		
		ShortImage cropped = new ShortImage(width, height);
		
		for( int y = 0; y < height; ++y ) {
			for( int x = 0; x < width; ++x ) {
				cropped.setPixel(x, y, srcImage.getPixel(srcStart.x + x, srcStart.y + y));
			}
		}
		
		return cropped;
	}
}
