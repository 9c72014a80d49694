/*
 * Builds a blank 16-bit-per-channel RGB image and writes images to disk through the ld, hb and k
 * types. createBlankImage allocates three banks of zero unsigned shorts and wraps them in an
 * opaque sRGB BufferedImage. saveImage and main wrap an image with ld.a and hand it to
 * encodeToFile, which opens the file, passes the stream, strings[0] and an hb to k.a, and then
 * closes the stream. Errors are printed, not rethrown.
 */
package com.ixnelix.imageio;

import com.sun.media.jai.e.hb;
import com.sun.media.jai.e.k;

import java.awt.Point;
import java.awt.Transparency;
import java.awt.color.ColorSpace;
import java.awt.image.BandedSampleModel;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.ComponentColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.DataBufferUShort;
import java.awt.image.Raster;
import java.awt.image.SampleModel;
import java.awt.image.WritableRaster;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.media.jai.ld;

public class ImageFileWriter {

	/**
	 * Unmasked once by decode when the class loads; encodeToFile passes strings[0] to k.a.
	 */
	private static String[] strings = {
		decode(""),
		decode("")
	};

	/** Reverses the XOR masking of the stored strings. */
	private static String decode(String masked) {
		char[] chars = masked.toCharArray();
		// Each character is XORed with a key chosen by its position modulo 5, so the same five
		// keys repeat along the string; the result is interned.
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 12;
					break;
				case 1:
					key = 1;
					break;
				case 2:
					key = 13;
					break;
				case 3:
					key = 62;
					break;
				default:
					key = 26;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public static BufferedImage createBlankImage(int width, int height){ 
		int bands = 3;			
		int dataType = DataBuffer.TYPE_USHORT;
		int maxSize = width * height * bands;
		// Each band gets its own array of width * height samples; for the 1000 x 500 image in main
		// that is 500000 shorts per band, 1.5 million in all.
		short[][] imageData = new short[bands][width * height]; 
		for (int bankIndex = 0; bankIndex < bands; bankIndex++)
			for (int i = 0; i < width * height; i++)
				imageData[bankIndex][i] = 0;

		DataBufferUShort dataBuffer = new DataBufferUShort(imageData, maxSize);
		// BandedSampleModel reads band b from bank b, which matches the three separate arrays
		// above.
		SampleModel sampleModel = new BandedSampleModel(dataType, width, height,
				bands);
		WritableRaster raster = Raster.createWritableRaster(sampleModel, dataBuffer, new Point( 0, 0 ));

		/* Create model from Raster and colourspace info */
		ColorSpace colorSpace = ColorSpace.getInstance(ColorSpace.CS_sRGB);
		final boolean hasAlpha = false;
		// With no alpha and TYPE_USHORT, each of the three sRGB components is a 16-bit sample, and
		// the all-zero samples give a black image.
		ColorModel colorModel = new ComponentColorModel(
				colorSpace, 
				null, 
				hasAlpha, 
				hasAlpha, 
				Transparency.OPAQUE, 
				DataBuffer.TYPE_USHORT);

		return new BufferedImage(colorModel, raster, false, null);
	}

	private static void encodeToFile(
			ld src, File file)
	throws FileNotFoundException, IOException {

		OutputStream out = new FileOutputStream(file);

		hb 
		encodeParam = new hb();

		k.a(
				strings[0], out, encodeParam).a(src);
		out.close();
	}

	public static void saveImage(BufferedImage image, String name){
		try {
			// Failures are only printed, so the caller gets no sign that the file was not written.
			encodeToFile(ld.a(image), new File(name));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	public static void main( String[] args ) {

		ImageFileWriter writer = new ImageFileWriter();
		BufferedImage image = writer.createBlankImage( 1000, 500 );

		try {
			// An empty args array throws ArrayIndexOutOfBoundsException, which these catch blocks
			// do not handle.
			File destFile = new File( args[0] );
			ld writeable = ld.a(image);
			encodeToFile( writeable, destFile );
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}


}
