/*
 * Reads the first image from a file with an ImageIO reader and returns it redrawn at the requested
 * width and height as an opaque RGB image, or null when no reader accepts the file.
 */
package com.ixnelix.imageio;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReadParam;
import javax.imageio.ImageReader;
import javax.imageio.stream.FileImageInputStream;

public class ImageLoader {

	public static BufferedImage readImageScaled(
			File f, int width, int height)
	throws FileNotFoundException, IOException {

		BufferedImage image = null;
		FileImageInputStream fiis = new FileImageInputStream(f);

		Iterator<?> readers = ImageIO.getImageReaders(fiis);
		Object tmp = readers;
		// With mode 0 the first matching reader is used; if there is none, the stream is closed
		// and null is returned.
		if(ImageIoUtil.mode == 0){
			if(!readers.hasNext()){
				fiis.close();
				return image;
			}else {
				tmp = readers.next();
			}
		}
		ImageReader reader = (ImageReader) tmp;

		reader.setInput(fiis);
		ImageReadParam params = reader.getDefaultReadParam();
		BufferedImage tmpImage = new BufferedImage(
				width, height, BufferedImage.TYPE_INT_RGB);
		// Image index 0 is drawn stretched to width×height onto a TYPE_INT_RGB buffer, so the
		// result has no alpha.
		tmpImage.getGraphics().drawImage(reader.read(0, params), 0, 0, width, height, null);
		image = tmpImage;
		reader.dispose();

		fiis.close();
		return image;
	}

}
