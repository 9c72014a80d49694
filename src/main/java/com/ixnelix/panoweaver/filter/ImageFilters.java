/*
 * Static filters that change a BufferedImage in place. Each one reads rows with getRGB, passes
 * them to a helper object sized to the image width, and writes the helper's result back with
 * setRGB. The blur and row filters slide a three-row window down the image, while the colour
 * filters treat each row on its own. Every filter returns at once, setting progress to 100, when
 * its settings make it do nothing; otherwise it reports percent progress to the optional listener.
 */
package com.ixnelix.panoweaver.filter;

import com.sun.jimi.core.util.ProgressListener;

import java.awt.image.BufferedImage;
import java.awt.image.DataBuffer;
import java.awt.image.DataBufferInt;

public class ImageFilters {
	
	
	/**
	 * Returns the int array behind the image's raster, so reading or writing it works on the
	 * image's own pixels. An image whose raster is not backed by a DataBufferInt, such as a
	 * byte-based type, makes the cast throw ClassCastException.
	 */
	public static int[] getPixels(BufferedImage image) {
		BufferedImage bufferedImage = image;
		DataBuffer dataBuffer = bufferedImage.getRaster().getDataBuffer();
		DataBufferInt dataBufferInt = (DataBufferInt) dataBuffer;
		return dataBufferInt.getData();
	}
	

	public static void blurImage(BufferedImage image, int blurRadius, ProgressListener progressListener) {
		// The strength passed to the filter is the radius squared over four, using integer
		// division. Radius 1 gives 0 and returns at once, radius 2 gives 1, radius 10 gives 25,
		// and radius 20 or more is capped at 100.
		int numberOfAcross = blurRadius * blurRadius / 4;
		if (numberOfAcross < 1) {
			if (progressListener != null)
				progressListener.setProgressLevel(100);
			return;
		}
		if (numberOfAcross > 100)
			numberOfAcross = 100;
		int imageWidth = image.getWidth();
		int imageHeight = image.getHeight();
		int[] topRow = new int[imageWidth];
		int[] middleRow = new int[imageWidth];
		int[] bottomRow = new int[imageWidth];
		int[] resultRow = new int[imageWidth];
		ConvolutionFilter filter = new ConvolutionFilter(imageWidth);
		int imageScale = imageHeight / 100;
		// Each pass reads rows row to row+2 and writes the filtered middle row straight back, so
		// the next pass reads that row again as its top row. Images with fewer than three rows are
		// left unchanged.
		for (int row = 0; row < imageHeight - 2; row++) {
			image.getRGB(0, row, imageWidth, 1, topRow, 0, imageWidth);
			image.getRGB(0, row + 1, imageWidth, 1, middleRow, 0, imageWidth);
			image.getRGB(0, row + 2, imageWidth, 1, bottomRow, 0, imageWidth);
			filter.setTopRow(topRow);
			filter.setMiddleRow(middleRow);
			filter.setBottomRow(bottomRow);
			resultRow = filter.blurFilter(numberOfAcross);
			image.setRGB(0, row + 1, imageWidth, 1, resultRow, 0, imageWidth);
			// Progress in percent; images under 100 rows report nothing per row
			if (progressListener != null && imageScale != 0) {
				// With height 250, imageScale is 2. Even rows 0 to 198 report 0 to 99 and row 199
				// reports 100. Rows 200 and 201 report nothing, and rows from 202 up to the last
				// pass at 247 report 100 again.
				if (row % imageScale == 0 && row / imageScale < 100)
					progressListener.setProgressLevel(row / imageScale);
				if (row / imageScale > 100)
					progressListener.setProgressLevel(100);
				else if (row / imageScale == 99 && row % imageScale != 0)
					progressListener.setProgressLevel(100);
			}
		} 
	}
	
	public static void blurRows(BufferedImage image, int blurRadius, ProgressListener progressListener) {
		// Only a radius of exactly zero skips the work; any other value, negative included, goes
		// to sharpenFilter.
		if (blurRadius == 0) {
			if (progressListener != null)
				progressListener.setProgressLevel(100);
			return;
		} 
		int imageWidth = image.getWidth();
		int imageHeight = image.getHeight();
		int[] topRow = new int[imageWidth];
		int[] middleRow = new int[imageWidth];
		int[] bottomRow = new int[imageWidth];
		int[] resultRow;
		int[] pendingRow = null;
		ConvolutionFilter filter = new ConvolutionFilter(imageWidth);
		int imageScale = imageHeight / 100;
		for (int row = 0; row < imageHeight - 2; row++) {
			image.getRGB(0, row, imageWidth, 1, topRow, 0, imageWidth);
			image.getRGB(0, row + 1, imageWidth, 1, middleRow, 0, imageWidth);
			image.getRGB(0, row + 2, imageWidth, 1, bottomRow, 0, imageWidth);
			filter.setTopRow(topRow);
			filter.setMiddleRow(middleRow);
			filter.setBottomRow(bottomRow);
			// Each result is held until the next window has read its row, so every window sees
			// unmodified pixels; the first and last rows are never rewritten.
			if (pendingRow != null)
				image.setRGB(0, row, imageWidth, 1, pendingRow, 0, imageWidth);
			resultRow = filter.sharpenFilter(blurRadius);
			// The copy keeps the pending row apart from the array the filter returned, until that
			// row is written on the next pass.
			pendingRow = resultRow.clone();
			// The last window has no later pass to write its result, so it is written straight
			// away, to row imageHeight-2.
			if (row == imageHeight - 3)
				image.setRGB(0, row + 1, imageWidth, 1, resultRow, 0, imageWidth);
			if (progressListener != null && imageScale != 0) {
				if (row % imageScale == 0 && row / imageScale < 100)
					progressListener.setProgressLevel(row / imageScale);
				if (row / imageScale > 100)
					progressListener.setProgressLevel(100);
				else if (row / imageScale == 99 && row % imageScale != 0)
					progressListener.setProgressLevel(100);
			}
		} 
	} 
	

	public static void adjustColor(BufferedImage image, int hueDirection, int saturationDirection, int brightnessDirection
								, ProgressListener progressListener) {
		if (hueDirection == 0 && saturationDirection == 0 && brightnessDirection == 0) {
			if (progressListener != null)
				progressListener.setProgressLevel(100);
			return;
		} 
		int imageWidth = image.getWidth();
		int imageHeight = image.getHeight();
		HsbShifter shifter = new HsbShifter(imageWidth);
		int[] rgbPixels = new int[imageWidth];
		int imageScale = imageHeight / 100;
		// Rows are independent here, so every row, the first and last included, is shifted. The
		// array that shiftHsb returns becomes the buffer for the next getRGB.
		for (int row = 0; row < imageHeight; row++) {
			image.getRGB(0, row, imageWidth, 1, rgbPixels, 0, imageWidth);
			shifter.setPixels(rgbPixels);
			rgbPixels = shifter.shiftHsb(hueDirection, saturationDirection, brightnessDirection);
			image.setRGB(0, row, imageWidth, 1, rgbPixels, 0, imageWidth);
			if (progressListener != null && imageScale != 0) {
				if (row % imageScale == 0 && row / imageScale < 100)
					progressListener.setProgressLevel(row / imageScale);
				if (row / imageScale > 100)
					progressListener.setProgressLevel(100);
				else if (row / imageScale == 99 && row % imageScale != 0)
					progressListener.setProgressLevel(100);
			}
		} 
	} 
	

	public static void adjustColorRows(BufferedImage image, int redRows, int greenRows, int blueRows
									, ProgressListener progressListener) {
		if (redRows == 0 && greenRows == 0 && blueRows == 0) {
			if (progressListener != null)
				progressListener.setProgressLevel(100);
			return;
		} 
		int imageWidth = image.getWidth();
		int imageHeight = image.getHeight();
		RgbOffsetAdjuster adjuster = new RgbOffsetAdjuster(imageWidth);
		int[] rgbPixels = new int[imageWidth];
		int imageScale = imageHeight / 100;
		// adjustPixels returns the array it was given, so the same width-sized buffer is reused
		// for every row.
		for (int row = 0; row < imageHeight; row++) {
			image.getRGB(0, row, imageWidth, 1, rgbPixels, 0, imageWidth);
			adjuster.setPixels(rgbPixels);
			rgbPixels = adjuster.adjustPixels(redRows, greenRows, blueRows);
			image.setRGB(0, row, imageWidth, 1, rgbPixels, 0, imageWidth);
			if (progressListener != null && imageScale != 0) {
				if (row % imageScale == 0 && row / imageScale < 100)
					progressListener.setProgressLevel(row / imageScale);
				if (row / imageScale > 100)
					progressListener.setProgressLevel(100);
				else if (row / imageScale == 99 && row % imageScale != 0)
					progressListener.setProgressLevel(100);
			}
		} 
	} 
	

	public static void applyScaledAdjust(BufferedImage src, int brightnessAdj
									, int contrastAdj, double saturationAdj
									, double gammaAdj, ProgressListener progressListener) {
		// Only brightness and contrast decide the early return: when both are zero, a nonzero
		// saturation or gamma still leaves the image unchanged.
		if (brightnessAdj == 0 && contrastAdj == 0) {
			if (progressListener != null)
				progressListener.setProgressLevel(100);
			return;
		} 
		int iw = src.getWidth();
		int ih = src.getHeight();
		
		// Small images are adjusted in one pass, larger ones row by row
		if (iw * ih <= 35000) {
			// A 200 by 175 image (35000 pixels) takes this whole-image pass, which reports no
			// progress.
			int[] difusePixels = new int[iw * ih];
			src.getRGB(0, 0, iw, ih, difusePixels, 0, iw);
			TableColorAdjuster baseTcs = new TableColorAdjuster(iw, ih);
			baseTcs.setPixels(difusePixels);
			difusePixels = baseTcs.adjust(brightnessAdj, contrastAdj, gammaAdj, saturationAdj);
			src.setRGB(0, 0, iw, ih, difusePixels, 0, iw);
		} else {
		TableColorAdjuster tcs = new TableColorAdjuster(iw);
		int[] row = new int[iw];
		// Unlike the single-pass branch, this one reports progress, stepped the same way as in the
		// other filters.
		int scale = ih / 100;
		for (int y=0; y < ih; y++) {
			src.getRGB(0, y, iw, 1, row, 0, iw);
			tcs.setPixels(row);
			row = tcs.adjust(brightnessAdj, contrastAdj, gammaAdj, saturationAdj);
			src.setRGB(0, y, iw, 1, row, 0, iw);
			if (progressListener != null && scale != 0) {
				if (y % scale == 0 && y/scale < 100) {
					progressListener.setProgressLevel(y/scale);
				}
				if (y/scale > 100) {
					progressListener.setProgressLevel(100);
				} else if (y/scale==99 && y%scale!=0) {
					progressListener.setProgressLevel(100);
				}
			}
		}
		}
	}
}
