package com.sun.media.jai.ops;

import com.sun.medialib.mlib.Image;
import com.sun.medialib.mlib.mediaLibImage;

import java.awt.Rectangle;
import java.awt.image.DataBuffer;
import java.awt.image.Raster;
import java.awt.image.RenderedImage;
import java.awt.image.WritableRaster;
import java.util.Map;

/**
 * An image object that translates and scale an image.
 */
final class ZoomTranslateOpImage extends AbstractBorderOpImage {

    /**
     * Constructs a ZoomTranslateOpImage given the source image,
     * the scale and translation values and the destination image layout.
     *
     * @param source        The source image.
     * @param interp        An Interpolation object to use for resampling.
     * @param config        The configuration as a Map.
     * @param layout        The destination image layout.
     * @param scaleXNum     The horizontal scaling factor.
     * @param scaleYNum     The vertical scaling factor.
     * @param transX        The horizontal translation of the image.
     * @param transY        The vertical translation of the image.
     * @param extender      The border extender.
     */
    public ZoomTranslateOpImage(RenderedImage source,
                                javax.media.jai.Interpolation interp,
                                Map config,
                                javax.media.jai.ImageLayout layout,
                                float  scaleXNum,
                                float  scaleYNum,
                                float  transX,
                                float  transY,
                                javax.media.jai.BorderExtender extender) {
        super(source,extender,config,layout,scaleXNum,scaleYNum,transX,transY,
              interp, true);
    }


    /**
     * Performs scale and translate for a given WritableRaster using
     * mediaLib.
     *
     * @param sources       An array of source Rasters, guaranteed to
     *                      provide all necessary source data for
     *                      computing the output.
     * @param dest          The destination WritableRaster.
     * @param destRect      The area in the destination to be computed.
     */
    protected void computeRect(Raster [] sources,
                               WritableRaster dest,
                               Rectangle destRect) {

        // filter passed to mediaLib
        int      filter = 2;

        boolean isBicubic2 =
                interp instanceof javax.media.jai.hc;

        // a bicubic2 interpolation selects another filter
        if (isBicubic2) {
            filter = 3;
        }
        
        // Get the first source
        Raster source = sources[0];
        
        Rectangle srcRect = source.getBounds();
        
        int formatTag = MediaLibAccessor.findCompatibleTag(sources,dest);
        MediaLibAccessor sourceTile = new MediaLibAccessor(source,srcRect,formatTag);
        MediaLibAccessor destTile  = new MediaLibAccessor(dest,destRect,formatTag);
        
        //
        // Number of output pixels for each input pixel
        //
        double xFac = (double)scaleXNum/(double)scaleXDen;
        double yFac = (double)scaleYNum/(double)scaleYDen;
        
        //
        // The translation is computed relative to the source bounds
        // and the destination rectangle
        //
        long outDenom = scaleXDen*xDenom;
	long transNum = ((((long)srcRect.x)*scaleXNum*xDenom + 
                          transXNum*scaleXDen) - 
                         ((long)destRect.x)*outDenom);
        double xTrans = (double)transNum/(double)outDenom;
        
        outDenom = scaleYDen*yDenom;
	transNum = ((long)srcRect.y)*scaleYNum*yDenom + 
            transYNum*scaleYDen - ((long)destRect.y)*outDenom;
        double yTrans = (double)transNum/(double)outDenom;
        
        switch(destTile.getDataType()) {
            // The int types are handled using integer mediaLib calls
            case DataBuffer.TYPE_BYTE:
            case DataBuffer.TYPE_USHORT:
            case DataBuffer.TYPE_SHORT:
            case DataBuffer.TYPE_INT:
		mediaLibImage [] mlSrcImage = sourceTile.getMediaLibImages();
		mediaLibImage [] mlDstImage = destTile.getMediaLibImages();
                    
		for (int i=0;i< mlDstImage.length;i++) {
		    Image.ZoomTranslate(mlDstImage[i],
					mlSrcImage[i],
					xFac,yFac,
					xTrans,yTrans,
					filter,
					0);
		}
                break;
            //
            // The floating point types are handled using floating point
            //
            case DataBuffer.TYPE_FLOAT:
            case DataBuffer.TYPE_DOUBLE:
		mlSrcImage = sourceTile.getMediaLibImages();
		mlDstImage = destTile.getMediaLibImages();
                    
		for (int i=0;i< mlDstImage.length;i++) {
		    Image.ZoomTranslate_Fp(mlDstImage[i],
					   mlSrcImage[i],
					   xFac,yFac,
					   xTrans,yTrans,
					   filter,
					   0);
		}
                break;
                
            default:
                throw new RuntimeException(JaiI18N.getString(errorMessage));
        }
        
        if (destTile.isDataCopy()) {
            destTile.clampDataArrays();
            destTile.copyDataToRaster();
        }
    }
    
    private static String errorMessage = "".intern();
    
}
