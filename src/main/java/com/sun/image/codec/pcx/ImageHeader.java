/*
 * Parses the fixed 128-byte PCX header from a little-endian stream and leaves the stream at the
 * byte after it, where pixel data starts. Fields are read in file order: four single bytes,
 * inclusive window bounds, resolutions, the palette through ColorMapReader, then per-line fields
 * and filler. Width and height are derived from the bounds and checked before use, and the
 * accessors pass the parsed values on.
 */
package com.sun.image.codec.pcx;

import com.sun.image.codec.LittleEndianInputStream;

import java.awt.image.ColorModel;
import java.io.IOException;

import javax.media.jai.ld;

public class ImageHeader{
    
    public static byte MANUFACTURER_MARKER = 0x0a;
    public static byte ENCODING_NONE = 0x00;
    public static byte ENCODING_RLE = 0x01;
    public static byte VERSION_2 = 0x02;
    public static byte VERSION_3 = 0x03;
    public static byte VERSION_5 = 0x05;
    private byte version;
    private byte encoding;
    private byte bitsPerPixel;
    private byte planes;
    private int width;
    private int height;
    private int xMin;
    private int yMin;
    private int xMax;
    private int yMax;
    private int hDpi;
    private int vDpi;
    private int paletteSize;
    private int bytesPerLine;
    private int paletteInfo;
    private ColorMapReader colorMapReader;
    public static boolean debugFlag = false;

    public ImageHeader(LittleEndianInputStream imgHeader , int fileLength) throws IOException
	{
	boolean more = debugFlag ;

	/*Parse the fixed-size header fields*/
    version  = (byte) imgHeader.readUnsignedByte();
    encoding = (byte) imgHeader.readUnsignedByte();
    bitsPerPixel = (byte) imgHeader.readUnsignedByte();
    planes = (byte) imgHeader.readUnsignedByte();
    
    xMin = imgHeader.readShort();
    yMin = imgHeader.readShort();
    xMax = imgHeader.readShort();
    yMax = imgHeader.readShort();
    
    hDpi = imgHeader.readShort();
    vDpi = imgHeader.readShort();
    
    // Bounds are inclusive, so xMin 0 and xMax 639 give a width of 640.
    width =  xMax - xMin + 1;
    height = yMax - yMin + 1;
    // Rejects empty or inverted windows, and sizes whose padded width times height would not fit
    // in an int; the product is taken in long so the check cannot wrap.
    if (width <= 0 || height <= 0
        || (long) (width + 1) * height > Integer.MAX_VALUE) {
        throw new IOException("invalid image dimensions");
    }
    
    // Called after exactly 16 header bytes, matching the fileLength - 16 - 769 skip in
    // ColorMapReader; after a successful read the stream sits past the 48-byte header palette.
    colorMapReader = new ColorMapReader(imgHeader, fileLength, encoding);
    
    imgHeader.skip(1);
    paletteSize = imgHeader.readByte();
    bytesPerLine = imgHeader.readShort();
    paletteInfo = imgHeader.readShort();
    // skip over the reserved filler
    imgHeader.skip(58);

    if (more) {
        ld.w++;
    }
    }

	//Accessor methods
    public int getBytesPerLine(){ return bytesPerLine; };
	public ColorModel getColorModel() { return colorMapReader.getColorModel(); };
	public int getPlaneCount(){ return planes ; };
    public int getImageHeight(){ return height; }
	public int getBitsPlanes(){ return paletteSize ; };
	/**
	 * An odd width is rounded up to even, so 5 gives 6 while 4 stays 4; with debugFlag set only
	 * width % 2 is returned.
	 */
	public int getImageWidth()
	{
	boolean more = debugFlag ;

	  // compute the number of padding bytes that we may need to add
	  int remainder = width % 2;
	  if (!more) {
	      // an even width needs no padding
	      if (remainder == 0) {
		  return width;
	      }
	      remainder = width + 1;
	  }
	  return remainder ;
    }
}
