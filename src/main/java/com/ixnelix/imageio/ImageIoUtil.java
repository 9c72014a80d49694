/*
 * Reads and writes image files through javax.imageio and turns a SampleBuffer into a grey RGB
 * image. Output format names come from the masked strings table, and formatOf falls back to the
 * file's extension. Every IOException is printed and swallowed. The public mode field is shared
 * state that NumberFileReader reads to cut its parsing short.
 */
package com.ixnelix.imageio;

import com.ixnelix.matching.SampleBuffer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

@SuppressWarnings( "unused" )
public class ImageIoUtil {
	/**
	 * Any non-zero value makes NumberFileReader.readDoubles stop after the first line and the
	 * first number.
	 */
	public static int mode;

	private static String[] strings = {
		decode(""),
		decode(""),
		decode("")
	};

	/** Reverses the XOR masking of the stored strings. */
	private static String decode(String masked) {
		char[] chars = masked.toCharArray();
		// Same scheme as ImageFileWriter.decode but with its own five keys, cycled by position
		// modulo 5.
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 42;
					break;
				case 1:
					key = 100;
					break;
				case 2:
					key = 126;
					break;
				case 3:
					key = 1;
					break;
				default:
					key = 55;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}


	public static BufferedImage readImage(String name){
		BufferedImage sourceImage = null;
		File sourceFile = new File(name);

		try{
			// ImageIO.read returns null when no installed reader accepts the file, and sourceImage
			// also stays null after an IOException, so callers must check for null.
			sourceImage = ImageIO.read(sourceFile);
		}catch(IOException e){
			e.printStackTrace();
		}

		System.out.println(name);
		return sourceImage;
	}
	/** The format name, or where it is hidden the one the file name ends in. */
	private static String formatOf(String format, String name) {
		// A non-empty format wins; otherwise the text after the last dot is used, so out.png gives
		// png, and a name with no dot gives the whole name because lastIndexOf returns -1.
		return format.length() > 0 ? format : name.substring(name.lastIndexOf('.') + 1);
	}

	public static void writeImage(BufferedImage bimage, String name){
		File sourceFile = new File(name);

		try{
			// ImageIO.write returns false instead of throwing when no writer supports the format,
			// and that result is not checked here.
			ImageIO.write(bimage, formatOf(strings[1], name), sourceFile);
		}catch(IOException e){
			e.printStackTrace();
		}
	}
	
	public static void writeImageVariantB(BufferedImage bimage, String name){
		File sourceFile = new File(name);
		try{
			ImageIO.write(bimage, strings[0], sourceFile);
		}catch(IOException e){
			e.printStackTrace();
		}
	}
	
	public static void writeImageVariantC(BufferedImage bimage, String name){
		File sourceFile = new File(name);
		try{
			ImageIO.write(bimage, formatOf(strings[2], name), sourceFile);
		}catch(IOException e){
			e.printStackTrace();
		}
	}
	

	public static void saveMatrixAsImage(SampleBuffer matrix, String filename){
		File sourceFile = new File(filename);
		BufferedImage bimage = toBufferedImage(matrix);
		try{
			ImageIO.write(bimage, strings[0], sourceFile);
		}catch(IOException e){
			e.printStackTrace();
		}
	}

	public static BufferedImage toBufferedImage(SampleBuffer data){
		final int w = data.getStride();
		final int h = data.getCount();
		final BufferedImage image = new BufferedImage(w,h,BufferedImage.TYPE_INT_RGB);

		int color, v;
		for (int i=0; i<w; i++)
			for (int q=0; q<h; q++){
				// Sample (q, i) becomes pixel (i, q), so q is the row up to getCount and i the
				// column up to getStride. A sample of 0.5 gives v = 127 and colour 0xFF7F7F7F,
				// while samples above 1 push v past 255 and spill into the next channel.
				v = (int)(255*data.getSample(q,i));
				color = (v<<16) + (v<<8) + v;
				color = color | 0xff000000;
				image.setRGB(i,q,color);
			}
		return image;
	}

}
