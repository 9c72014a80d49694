package com.sun.image.codec.pcx;

import com.sun.image.codec.LittleEndianInputStream;

import java.awt.image.ColorModel;
import java.awt.image.IndexColorModel;

public class ColorMapReader {
    private byte[] red;
    private byte[] green;
    private byte[] blue;
    private ColorModel colorModel;

    public ColorMapReader(LittleEndianInputStream stream, int fileLength,
			  byte version) {
	boolean more = ImageHeader.debugFlag;
	byte readByte = version;

	if (!more) {
	    try {
		stream.mark(fileLength);
		// a 256-colour palette is only looked for in version 5 images;
		// its marker sits 769 bytes before the end
		if (readByte == ImageHeader.VERSION_5) {
		    stream.skip(fileLength - 16-769);
		    readByte = stream.readByte();
		}
	    } catch (Exception ioException) {
		return;
	    }
	}

	try {
	    byte index = readByte;
	    if (!more) {
		if (readByte == (byte)12) {

		    red = new byte[256];
		    green = new byte[256];
		    blue = new byte[256];

		    for(int lIndex = 0; lIndex < 256; lIndex++){
			red[lIndex] = stream.readByte();
			green[lIndex] = stream.readByte();
			blue[lIndex] = stream.readByte();
		    }

		    colorModel = new IndexColorModel(8, 256, red,
						 green, blue);
		    stream.reset();
		    stream.skip(48);
		    return;
		}

		// no 256-colour palette: read the 16-colour one from the header
		stream.reset();
		red = new byte[16];
		green = new byte[16];
		blue = new byte[16];
		index = 0;
	    }

	    while (index < 16) {
		red[index] = stream.readByte();
		green[index] = stream.readByte();
		blue[index] = stream.readByte();
		index++;
	    }
	    colorModel = new IndexColorModel(4, 16, red, green, blue);
	}
	catch(Exception ioException){
	    // the colour model stays unset
	}
    }

    public ColorModel getColorModel() {
	return colorModel;
    }

} // End ColorMapReader
