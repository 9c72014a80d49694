package com.sun.media.jai.ops;

import com.sun.medialib.mlib.Image;
import com.sun.medialib.mlib.mediaLibImage;

import java.awt.Rectangle;
import java.awt.image.DataBuffer;
import java.awt.image.Raster;
import java.awt.image.RenderedImage;
import java.awt.image.WritableRaster;
import java.util.Map;

import javax.media.jai.PointOpImage;
import javax.media.jai.ImageLayout;

/**
 * An <code>ScaleOpImage</code> scales an image.
 *
 * <p><code>ScaleOpImage</code> is a subclass of the 
 * <code>rd</code> class.
 *
 */
final class ScaleOpImage extends PointOpImage {

    /**
     * An array of <code>double</code>s giving the x-scale factors 
     * for each band of the image.
     */
    private double[] scaleX;

    /**
     * An array of <code>double</code>s giving the y-scale factors 
     * for each band of the image.
     */
    private double[] scaleY;

    /**
     * Utility method returning a copy of the argument, or null.
     */
    private static ImageLayout copyParam(ImageLayout param) {

	if ( param == null ) 
	    return null;
	else {
	    ImageLayout paramCopy = (ImageLayout)param.clone();
	    return paramCopy;
	}
    }

    /**
     * Constructor.
     *
     * <p> The x-scale and y-scale factors must be provided; they are
     * padded to the number of bands of the image.
     *
     * @param source  a RenderedImage.
     * @param interp  a <code>yb</code> object; a copy of it is used.
     * @param scaleX  an array of double values for x-scale factors.
     * @param scaleY  an array of double values for y-scale factors.
     */
    public ScaleOpImage(RenderedImage source,
                        Map config2,
                        ImageLayout interp,
                        double[] scaleX,
                        double[] scaleY) {
        super(source,
               ScaleOpImage.copyParam(interp),
               config2,
               true);
	int bands = getSampleModel().getNumBands();
        this.scaleX = ArrayUtil.padDoubleArray(scaleX, bands);
        this.scaleY = ArrayUtil.padDoubleArray(scaleY, bands);

	this.permitInPlaceOperation();
    }

    protected void computeRect(Raster[] sources,
                     WritableRaster dest,
                     Rectangle destRect) {
       	// Retrieve format tags.
       	Raster source = sources[0];

       	Rectangle srcRect = mapDestRect(destRect,0);
	int formatTags = MediaLibAccessor.findCompatibleTag(sources, dest);

        // Create image helper objects for source and destination images.
        MediaLibAccessor srcHelper = new MediaLibAccessor(source,
								srcRect,
								formatTags);
        MediaLibAccessor destHelper = new MediaLibAccessor(dest,
								 destRect,
								 formatTags);

        // Obtain an array of mediaLibImage from an image helper object. 
        // mediaLibImage is a lower-level representation of the image data.
        mediaLibImage[] srcLibImage = srcHelper.getMediaLibImages();
        mediaLibImage[] dstLibImage = destHelper.getMediaLibImages();

        // Select the medialib function by the destination data type.
        switch(destHelper.getDataType()){

        case DataBuffer.TYPE_BYTE:
        case DataBuffer.TYPE_SHORT:
        case DataBuffer.TYPE_USHORT:
        case DataBuffer.TYPE_INT:
            for(int i=0; i<dstLibImage.length; i++) {
                mediaLibImage dst = dstLibImage[i];      
                mediaLibImage src = srcLibImage[i];
		double[] shortSX = destHelper.getDoubleParameters(i,scaleX);
		double[] shortSY = destHelper.getDoubleParameters(i,scaleY);
                // Call the medialib wrapper function
                Image.Scale2(dst,src,shortSX,shortSY);
            }
            break;

        case DataBuffer.TYPE_FLOAT:
        case DataBuffer.TYPE_DOUBLE:
            for(int i=0; i<dstLibImage.length; i++) {
                mediaLibImage dst = dstLibImage[i];     
                mediaLibImage src = srcLibImage[i];
		double[] sshortSX = destHelper.getDoubleParameters(i,scaleX);
		double[] sshortSY = destHelper.getDoubleParameters(i,scaleY);
		// Call the medialib wrapper function
		Image.Scale_Fp(dst,src,sshortSX,sshortSY);
            }
            break;
        default:
            throw new RuntimeException(getClass().getName() + JaiI18N.getString(message));
        }

        // Write the dest image data with the results of the medialib function
        // call contained within it's image helper object.
        if (destHelper.isDataCopy()) {
            destHelper.clampDataArrays();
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
                    key = 8;
                    break;
                case 1:
                    key = 22;
                    break;
                case 2:
                    key = 104;
                    break;
                case 3:
                    key = 73;
                    break;
                default:
                    key = 90;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        message = new String(chars).intern();
    }

}
