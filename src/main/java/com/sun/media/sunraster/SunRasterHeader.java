package com.sun.media.sunraster;

import com.sun.imaging.core.codec.PixelSink;

import java.awt.image.IndexColorModel;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Handles formatting the header information for a SunRaster file. The fields
 * of the header are:
 * <ul>
 * <li>magic number (of the raster file)</li>
 * <li>width (of the image)</li>
 * <li>height (of the image)</li>
 * <li>depth (in bits per pixel)</li>
 * <li>data length (written as 0)</li>
 * <li>raster type</li>
 * <li>colormap type</li>
 * <li>colormap length in bytes</li>
 * <li>colormap data</li>
 * </ul>
 */

public class SunRasterHeader {
	/**
	 * the 4-byte integer identifying this file as a SunRaster file
	 */
	protected static final int MAGIC = 1504078485;

	/**
	 * file type value for type 0 format
	 */
	public static final int TYPE_OLD = 0;

	/**
	 * file type value for type 1 format
	 */
	public static final int TYPE_STANDARD = 1;

	/**
	 * file type value for type 2 (RLE-encoded) format
	 */
	public static final int TYPE_BYTE_ENCODED = 2;

	/**
	 * file type value for type 3 (RGB) format
	 */
	public static final int TYPE_RGB = 3;

	/**
	 * file type value for type 4 (TIFF file) format
	 */
	public static final int TYPE_TIFF = 4;

	/**
	 * file type value for type 5 (IFF file) format
	 */
	public static final int TYPE_IFF = 5;

	/**
	 * file type value for Sun's experimental format
	 */
	public static final int TYPE_EXPERIMENTAL = 65535;

	/**
	 * map type value for no color map information
	 */
	public static final int MAP_NONE = 0;

	/**
	 * map type value for equal-length RGB map data
	 */
	public static final int MAP_EQUAL_RGB = 1;

	/**
	 * map type value for raw color map information
	 */
	public static final int MAP_RAW = 2;

	protected static final int PROTECTED_MAP_NONE = MAP_NONE;
	protected static final int PROTECTED_MAP_EQUAL_RGB = MAP_EQUAL_RGB;
	protected static final int PROTECTED_MAP_RAW = MAP_RAW;

	/**
	 * the image that the file pixels are drawn from
	 */
	protected PixelSink image;

	/**
	 * the image's width
	 */
	protected int width;

	/**
	 * the image's height
	 */
	protected int height;

	/**
	 * the image's depth
	 */
	protected int depth;

	/**
	 * the image's type
	 */
	protected int type;

	/**
	 * the type of map data that should be saved for the image
	 */
	protected int mapType;

	/**
	 * the colormap for the image
	 */
	protected IndexColorModel colorModel;

	protected int mapLength;

	protected int extraCount;

	/**
	 * Creates a SunRaster file header model with no information.
	 */
	public SunRasterHeader() {
		type = TYPE_STANDARD;
		mapType = MAP_NONE;
	}

	/**
	 * Constructs a SunRaster header model initialized with the size of the
	 * image that the pixels are coming from. The standard type of the raster
	 * is assumed.
	 *
	 * @param image  the image the raster file will be saved from
	 */
	public SunRasterHeader(PixelSink image) {
		width = image.getWidth();
		height = image.getHeight();
		type = TYPE_STANDARD;
		mapType = MAP_NONE;
	}

	/**
	 * Returns the number of bits per pixel (depth).
	 *
	 * @return the image's depth in bits per pixel
	 */
	public int getDepth() {
		return depth;
	}

	/**
	 * Returns the color model for this header.
	 *
	 * @return the color model used to create the header
	 */
	public IndexColorModel getColorModel() {
		return colorModel;
	}

	/**
	 * Returns the SunRaster image type of the raster (standard, byte-encoded,
	 * etc.)
	 *
	 * @return one of TYPE_STANDARD, TYPE_BYTE_ENCODED, TYPE_RGB, TYPE_TIFF,
	 * TYPE_IFF, or TYPE_EXPERIMENTAL
	 */
	public int getType() {
		return type;
	}

	/**
	 * Sets the image's bitmap depth in bits per pixel.
	 *
	 * @param depth  the image's depth in bits per pixel
	 */
	public void setDepth(int depth) {
		this.depth = depth;
	}

	/**
	 * Sets the colormap for the file header.
	 *
	 * @param colorModel  the color model to use for the header's colormap
	 */
	public void setColorModel(IndexColorModel colorModel) {
		this.colorModel = colorModel;
	}

	/**
	 * Sets the image type for the SunRaster header (standard, byte-encoded,
	 * RGB, etc.).
	 *
	 * @param type  one of TYPE_STANDARD, TYPE_BYTE_ENCODED, TYPE_RGB,
	 * TYPE_TIFF, TYPE_IFF, or TYPE_EXPERIMENTAL
	 */
	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Writes the colormap portion of the file header to the output stream.
	 *
	 * @param out  the stream the header should be written to
	 * @exception IOException  if an I/O error occurs.
	 */
	protected void writeColorMap(DataOutputStream out) throws IOException {
		boolean enabled = SunRasterEncoder.enabled;
		IndexColorModel cm = colorModel;

		if (enabled || ! (cm == null)) {
			cm = colorModel;
		}
		else {
			out.writeInt(MAP_NONE);
			out.writeInt(0);
			return;
		}

		byte[] reds = new byte[cm.getMapSize()];
		out.writeInt(MAP_EQUAL_RGB);
		out.writeInt(reds.length * 3);

		cm.getReds(reds);
		out.write(reds);

		cm.getGreens(reds);
		out.write(reds);

		cm.getBlues(reds);
		out.write(reds);
	}

	/**
	 * Writes the SunRaster file header to the output stream.
	 *
	 * @param out  the stream the header should be written to
	 * @exception IOException  if an I/O error occurs.
	 */
	public void writeTo(OutputStream out) throws IOException {
		DataOutputStream dout = new DataOutputStream(out);

		dout.writeInt(MAGIC);
		dout.writeInt(width);
		dout.writeInt(height);
		dout.writeInt(depth);

		dout.writeInt(0);
		dout.writeInt(type);

		writeColorMap(dout);

		dout.flush();
	}
}
