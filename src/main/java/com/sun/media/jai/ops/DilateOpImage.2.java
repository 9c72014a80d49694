package com.sun.media.jai.ops;

import com.sun.medialib.mlib.Image;
import com.sun.medialib.mlib.mediaLibImage;

import java.awt.Rectangle;
import java.awt.image.DataBuffer;
import java.awt.image.Raster;
import java.awt.image.RenderedImage;
import java.awt.image.WritableRaster;
import java.util.Map;

import javax.media.jai.nd;
import javax.media.jai.yb;
import javax.media.jai.z;

/**
 * An <code>DilateOpImage</code> performs the dilate operation on an 
 * image.  Each source pixel consists of a number of bands.  The same 
 * structuring element is applied to each band.
 *
 */
final class DilateOpImage extends nd {

    /**
     * Constructor.
     *
     * <p> The image to be analyzed is specified by the <code>source</code> argument.
     * A padding of one pixel is used on each side.
     *
     * @param source a RenderedImage.
     * @param layout a <code>yb</code> object describing the layout of the destination image.
     */
    public DilateOpImage(RenderedImage source, z config, 
                         Map config2, yb layout) {
        super(source, layout, config2, true, config, 1, 1, 1, 1);
    }

    protected void a(Raster[] sources,
                     WritableRaster dest,
                     Rectangle destRect) {

		// Retrieve format tags.
       	Raster source = sources[0];
		Rectangle srcRect = b(destRect,0);
		int mode = MediaLibImageHelper.findCompatibleTag(sources, dest);
        
       	// Create image helper objects for source and destination images.
        MediaLibImageHelper srcHelper = new MediaLibImageHelper(source,srcRect,mode,
                                                               true);
        MediaLibImageHelper destHelper = new MediaLibImageHelper(dest, destRect, 
                                                                 mode, true);
        int numBands = getSampleModel().getNumBands();

        // Obtain an array of mediaLibImage from an image helper object. 
        // mediaLibImage is a lower-level representation of the image data.
        mediaLibImage[] srcLibImage = srcHelper.getMediaLibImages();
        mediaLibImage[] dstLibImage = destHelper.getMediaLibImages();

        switch(destHelper.getDataType()){

        case DataBuffer.TYPE_BYTE:
        case DataBuffer.TYPE_SHORT:
        case DataBuffer.TYPE_USHORT:
        case DataBuffer.TYPE_INT:
            // Iterate the function over the image data bands.
            // Each band is treated as an individual image.
            for(int i=0; i<dstLibImage.length; i++) {

                // Refer to the medialib wrapper and function definition for 
                // documentation regarding its parameters.
                mediaLibImage dst = dstLibImage[i];
                mediaLibImage src=  srcLibImage[i];
                Image.Dilate8(dst,src);
            }
            break;
        case DataBuffer.TYPE_FLOAT:
        case DataBuffer.TYPE_DOUBLE:
            // Iterate the function over the image data bands.
            // Each band is treated as an individual image.
            for(int i=0; i<dstLibImage.length; i++) {

                // Refer to the medialib wrapper and function definition for 
                // documentation regarding its parameters.
                mediaLibImage dst = dstLibImage[i];
                mediaLibImage src=  srcLibImage[i];
                Image.Dilate8_Fp(dst,src);
            }
            break;
        default:
            throw new RuntimeException(JaiI18N.getString(message));
        }

        // Write the dest image data with the results of the medialib function
        // call contained within it's image helper object.
        if (destHelper.isDataCopy()) {
            destHelper.copyDataToRaster();
        }
    }


    private static String message;

    static {
        // Decode the message key.
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 15;
                    break;
                case 1:
                    key = 71;
                    break;
                case 2:
                    key = 37;
                    break;
                case 3:
                    key = 120;
                    break;
                default:
                    key = 96;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        message = new String(chars).intern();
    }

}
