/*
 * Writes an image's colour table as a length-prefixed section of the output stream.
 */
package com.sun.bmp.encode.writer;

import com.sun.jimi.core.JimiException;
import com.sun.imaging.core.codec.PixelSink;

import java.awt.image.ColorModel;
import java.awt.image.IndexColorModel;
import java.io.DataOutputStream;
import java.io.IOException;

class PaletteWriter
{

    PaletteWriter(PixelSink pixels, DataOutputStream stream)
      throws JimiException
    {
        image = pixels;
        this.stream = stream;
    }

    /**
     * For an IndexColorModel, writes the int 768, then 256 reds, 256 greens and 256 blues; any
     * other model gets the int 0 and no data. A palette of fewer than 256 entries leaves the end
     * of each plane zero, since each get call fills only the first getMapSize entries of the
     * reused array.
     */
    void writePalette()
      throws IOException
    {
    	int i = BmpEncodeParams.flag;
    	ColorModel model = image.getColorModel();
    	if(i != 0 || (model instanceof IndexColorModel))
    	{
    		IndexColorModel indexModel = (IndexColorModel)model;
    		byte reds[] = new byte[256];
	        stream.writeInt(3 * reds.length);
	        indexModel.getReds(reds);
	        stream.write(reds);
	        indexModel.getGreens(reds);
	        stream.write(reds);
	        indexModel.getBlues(reds);
	        stream.write(reds);
	    	if(i == 0)
	    		return;
    	}
        stream.writeInt(0);
    }

    PixelSink image;
    DataOutputStream stream;
}
