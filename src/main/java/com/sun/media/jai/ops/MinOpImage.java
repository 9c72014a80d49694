package com.sun.media.jai.ops;

import com.sun.medialib.mlib.Image;
import com.sun.medialib.mlib.mediaLibImage;

import java.awt.Rectangle;
import java.awt.image.DataBuffer;
import java.awt.image.Raster;
import java.awt.image.RenderedImage;
import java.awt.image.WritableRaster;
import java.util.Map;

import javax.media.jai.ImageLayout;
import javax.media.jai.PointOpImage;

/**
 * Computes the pixel Min of two source images.
 */
final class MinOpImage extends PointOpImage {

    /**
     * Constructor: creates the MinImage layer.
     *
     * @param leftSource The left source image.
     * @param rightSource The right source image.
     * @param config the configuration as a Map.
     * @param layout an ImageLayout object.
     */
    public MinOpImage(RenderedImage  leftSource,
                      RenderedImage  rightSource,
                      Map            config,
                      ImageLayout    layout) {

        // Call the super constructor.
        super(leftSource, rightSource, layout, config, true);

	  permitInPlaceOperation();
    }

    /** Computes the pixel minimum of the sources for the given rectangle. */
    protected void computeRect(Raster[] sources,
                               WritableRaster dest,
                               Rectangle destRect) {
        // create the context		
	int formatTag =
            MediaLibAccessor.findCompatibleTag(sources,dest);
	MediaLibAccessor leftSourceTile =
            new MediaLibAccessor(sources[0],destRect,formatTag);
	MediaLibAccessor rightSourceTile =
            new MediaLibAccessor(sources[1],destRect,formatTag);
	MediaLibAccessor destTile =
            new MediaLibAccessor(dest,destRect,formatTag);
        
        // get the source and destination for mediaLib
        mediaLibImage [] mlLeftImage  = leftSourceTile.getMediaLibImages();
        mediaLibImage [] mlRightImage = rightSourceTile.getMediaLibImages();
        mediaLibImage [] mlDstImage   = destTile.getMediaLibImages();
        // call mediaLib
        switch(destTile.getDataType()) {
            case DataBuffer.TYPE_BYTE:
            case DataBuffer.TYPE_USHORT:
            case DataBuffer.TYPE_SHORT:
            case DataBuffer.TYPE_INT:
		// make the call for each subimage
                for (int i=0;i < mlDstImage.length; i++) {
                    Image.Min(mlDstImage[i],
                              mlLeftImage[i],
                              mlRightImage[i]);
                }
                break;
            case DataBuffer.TYPE_FLOAT:
            case DataBuffer.TYPE_DOUBLE:
		// make the call for each subimage
                for (int i=0;i < mlDstImage.length; i++) {
                    Image.Min_Fp(mlDstImage[i],
				 mlLeftImage[i],
				 mlRightImage[i]);
                }
		break;
	    default:
		throw new RuntimeException(JaiI18N.getString(errorMessage));
        }
        
        // finish up
        if(destTile.isDataCopy()) {
            destTile.clampDataArrays();
            destTile.copyDataToRaster();
        }
    }
    
    private static String errorMessage= "".intern();
}
