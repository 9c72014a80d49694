package com.sun.media.sunraster;

import com.sun.jimi.core.JimiException;
import com.sun.imaging.core.codec.PixelSink;

import java.io.IOException;
import java.io.OutputStream;

/**
 * The abstract base for converting image pixel values to
 * bitmap-mode-formatted SunRaster files. Subclasses implement the
 * conversion for a particular raster type.
 */


public abstract class SunRasterEncoder {
	/**
	 * The SunRaster header model to use
	 */
	private SunRasterHeader header;

	/**
	 * The destination for the SunRaster file
	 */
	private OutputStream output;

	/**
	 * The source for the image pixels
	 */
	private PixelSink image;

	/**
	 * Returns the SunRaster header model to be used for the file.
	 *
	 * @return the SunRaster header model to be used for the file.
	 */
	protected SunRasterHeader getHeader() {
		return header;
	}

	/**
	 * Returns the image to be used for the file.
	 *
	 * @return the image to be used for the file.
	 */
	protected PixelSink getImage() {
		return image;
	}

	/**
	 * Returns the output stream to be used for the file.
	 *
	 * @return the output stream to be used for the file
	 */
	protected OutputStream getOutput() {
		return output;
	}

	/**
	 * Sets the header model, the output stream and the image to use.
	 *
	 * @param header	the header model for the Sun raster file
	 * @param out	the output stream to write the file bytes to
	 * @param image	the image to convert to the Sun raster image format
	 */
	public void initialize(SunRasterHeader header, OutputStream out,
			PixelSink image) {
		this.header = header;
		this.output = out;
		this.image = image;
	}

	/**
	 * Encodes the image as a SunRaster file.
	 *
	 * @exception JimiException  if an error occurs somewhere in the
	 * sequence of abstraction layers.
	 */
	public abstract void encode() throws JimiException;

	/**
	 * Writes the header to the output stream.
	 *
	 * @exception IOException  if an I/O error occurs.
	 */
	protected void writeHeader() throws IOException {
		OutputStream out = getOutput();
		SunRasterHeader header = getHeader();

		header.writeTo(out);
	}

	/**
	 * Global switch read by the classes of this package; false by default.
	 */
	public static boolean enabled;
}
