package com.sun.media.jai.ops;

import com.sun.media.jai.util.ImageUtil;
import com.sun.medialib.mlib.Image;
import com.sun.medialib.mlib.mediaLibImage;
import com.sun.medialib.mlib.mediaLibImageInterpTable;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.DataBuffer;
import java.awt.image.Raster;
import java.awt.image.RenderedImage;
import java.awt.image.WritableRaster;
import java.util.Map;

import javax.media.jai.Interpolation;
import javax.media.jai.fc;
import javax.media.jai.nf;
import javax.media.jai.qd;
import javax.media.jai.ImageLayout;
import javax.media.jai.BorderExtender;

/**
 * An <code>WarpOpImage</code> warps an image using medialib's
 * polynomial warp functions.
 *
 */
final class WarpOpImage extends qd {

    /** 
     * Saves the warp coefficients.
     */
    private double[] polyX;
    private double[] polyY;

    private mediaLibImageInterpTable interpTable3 = null;
    private mediaLibImageInterpTable interpTable4 = null;
    private mediaLibImageInterpTable interpTable5 = null;
    private double coefA;
    private double coefB;
    private double coefC;
    private double coefD;

    /** 
     * Constructor.
     *
     * In addition to the usual parameters, the 
     * <code>nf</code> object defining the mapping and the type of interpolation 
     * must be specified.
     *
     * @param source  A RenderedImage.
     * @param warp    An <code>nf</code> object supplying the polynomial coefficients.
     * @param interp  An interpolation object.
     */
    public WarpOpImage(RenderedImage source,
                       BorderExtender config,
                       Map config2,
                       ImageLayout layout,
                       nf warp,
                       Interpolation interp,
                       double[] backgroundValues) {

        super(source, layout, config2, true, config, interp, warp, backgroundValues);

        // 
        // obtain polynomial coefficients for Warp
        //
        float[] px = warp.a();
        float[] py = warp.b();
	int length = px.length;
	this.polyX = new double[length];
	this.polyY = new double[length];
        for(int i = 0; i < length; i++) {
	    this.polyX[i] = px[i];
	    this.polyY[i] = py[i];
	}

        this.coefA = warp.d();
        this.coefB = warp.e();
        this.coefC = warp.f();
        this.coefD = warp.g();

    }
         
    protected Rectangle d(Rectangle dstBounds, int idx) {
        Rectangle srcRect = super.d(dstBounds, idx);
        srcRect.setBounds(srcRect.x-1,srcRect.y-1,srcRect.width+2,srcRect.height+2);
        return srcRect;
    }

    /**
     * Returns a tile.
     *
     * <p>A WritableRaster is created; if the requested tile has no part
     * within the image or needs no source pixels, it is returned with
     * only the background filled in (when background filling is enabled).
     * Otherwise the source data is fetched and the tile computed.
     *
     * @param tileX X tile index.
     * @param tileY Y tile index.
     * @return The requested tile as a Raster.
     */
    public Raster e(int tileX, int tileY) {
        Point org = new Point(tileXToX(tileX), tileYToY(tileY));
        WritableRaster dest = createWritableRaster(sampleModel, org);

        // Compute data rectangle for this tile
        Rectangle tileRect = new Rectangle(org.x, org.y,
                                           this.tileWidth, this.tileHeight);

        // Compute tile rectangle lying within image bounds
        Rectangle rect = tileRect.intersection(computableBounds);
        Rectangle tileRectIntersectBounds = tileRect.intersection(getBounds());

        // Compute tile rectangle from source required for rect
        // and outside bounds.
        Rectangle rectIntersectBounds;
	if (rect.isEmpty()) {
	    // Destination rectangle is empty (tile is outside of image).
	    if (setBackground) {
		ImageUtil.fillBackground(dest, tileRectIntersectBounds, 
                                                   backgroundValues);
	    }
	    return dest;
        } else {
	    // Map the destination rectangle to a source rectangle and
	    // clip it against source bounds.
	    rectIntersectBounds =
		d(rect, 0).intersection(getSourceImage(0).getBounds());
	}

        // Determine whether source has sufficient data.
        if (rectIntersectBounds.isEmpty()) { // No source information
            if (setBackground) {
		ImageUtil.fillBackground(dest, tileRectIntersectBounds, 
                                                   backgroundValues);
	    }
            return dest;
        } else { // Source may contain required information

	    // Fill with background if any part (other than
	    // border extension) is missing.
	    if (!tileRectIntersectBounds.equals(rect)) {
                ImageUtil.fillBordersWithBackgroundValues(tileRectIntersectBounds, rect,
					   dest, backgroundValues);
            }
        }
    
        // Try to get the border extender.
        Interpolation extender = this.interp;

        // Initialize the border extension variables.
        int leftPad, rightPad, topPad, bottomPad;

        // Compute the border padding.
        if(extender == null) {
            leftPad = rightPad = topPad = bottomPad = 0;
        } else {
            leftPad = extender.getLeftPadding();
            rightPad = extender.getRightPadding();
            topPad = extender.getTopPadding();
            bottomPad = extender.getBottomPadding();
        }

        // Expand the source bounds by the border padding
        Rectangle rectExtended = new Rectangle(rectIntersectBounds.x - leftPad,
                                               rectIntersectBounds.y - topPad,
                                               rectIntersectBounds.width  + 
                                               leftPad + rightPad,
                                               rectIntersectBounds.height + 
                                               topPad + bottomPad);
        // Arrays to store all the physical source Rasters and the
        // rectangles corresponding to them.
        Raster[] sources = new Raster[1];

        // Get the source rectangle.
        if (this.getBorderExtender() != null) {
	    sources[0] = getSourceImage(0).getExtendedData(rectExtended, this.extender);
        } else {
	    sources[0] = getSourceImage(0).getData(rectExtended);
	}

        a(sources, dest, rect);

	if (getSourceImage(0).overlapsMultipleTiles(rectExtended)) {
	    recycleTile(sources[0]);
	}
        
        return dest;
    }

    protected void a(Raster[] sources,
                     WritableRaster dest,
                     Rectangle destRect) {
	// Retrieve format tags.
	int formatTags = 
	    MediaLibAccessor.findCompatibleTag(sources, dest);
	Raster source = sources[0];

       	// Create image helper objects for source and destination images.
        MediaLibAccessor srcHelper = 
	    new MediaLibAccessor(source, source.getBounds(),
				    formatTags);
        MediaLibAccessor destHelper = 
	    new MediaLibAccessor(dest, destRect, formatTags);

        // Obtain an array of mediaLibImage from an image helper object. 
        // mediaLibImage is a lower-level representation of the image data.
        mediaLibImage[] srcLibImage = srcHelper.getMediaLibImages();
        mediaLibImage[] dstLibImage = destHelper.getMediaLibImages();

        // Determine whether the image data type is supported.
        // The data type determines the type of method called.
	switch(destHelper.getDataType()){

	case DataBuffer.TYPE_BYTE:
	case DataBuffer.TYPE_SHORT:
	case DataBuffer.TYPE_USHORT:
	case DataBuffer.TYPE_INT:
            if(interpTable3 == null) {
	        fc interp = 
		    (fc)this.interp;
		interpTable3 = 
		    new mediaLibImageInterpTable(3,
						 interp.getWidth(),
						 interp.getHeight(),
						 interp.getLeftPadding(),
						 interp.getTopPadding(),
						 interp.getSubsampleBitsH(),
						 interp.getSubsampleBitsV(),
						 interp.j(),
						 interp.k(),
						 interp.l());
	    }
            // Iterate the function over the image data bands.
            // Each band is treated as an individual image.
	    if(setBackground) {
	        for(int i=0; i<dstLibImage.length; i++) {
                    // Refer to the medialib wrapper and function definition for 
                    // documentation regarding its parameters.
                    mediaLibImage dst = dstLibImage[i];
                    mediaLibImage src=  srcLibImage[i];
		    Image.PolynomialWarpTable2(dst,src,polyX,polyY,
                               destRect.x,destRect.y,source.getMinX(),source.getMinY(),
			       coefA,coefB,coefC,coefD,interpTable3,0,intBackgroundValues);
		 }
            } else {
	        for(int i=0; i<dstLibImage.length; i++) {
                    // Refer to the medialib wrapper and function definition for 
                    // documentation regarding its parameters.
                    mediaLibImage dst = dstLibImage[i];
                    mediaLibImage src=  srcLibImage[i];
		    Image.PolynomialWarpTable(dst,src,polyX,polyY,
                               destRect.x,destRect.y,source.getMinX(),source.getMinY(),
			       coefA,coefB,coefC,coefD,interpTable3,0);
		 }
            }
	    break;

	case DataBuffer.TYPE_FLOAT:
            if(interpTable4 == null) {
	        fc interp = 
		    (fc)this.interp;
		interpTable4 = 
		    new mediaLibImageInterpTable(4,
						 interp.getWidth(),
						 interp.getHeight(),
						 interp.getLeftPadding(),
						 interp.getTopPadding(),
						 interp.getSubsampleBitsH(),
						 interp.getSubsampleBitsV(),
						 interp.j(),
						 interp.m(),
						 interp.n());
	    }
            // Iterate the function over the image data bands.
            // Each band is treated as an individual image.
	    if(setBackground) {
	        for(int i=0; i<dstLibImage.length; i++) {
                    // Refer to the medialib wrapper and function definition for 
                    // documentation regarding its parameters.
                    mediaLibImage dst = dstLibImage[i];
                    mediaLibImage src=  srcLibImage[i];
		    Image.PolynomialWarpTable2_Fp(dst,src,polyX,polyY,
                                            destRect.x, destRect.y,
                                            source.getMinX(),source.getMinY(),
			                    coefA,coefB,coefC,coefD,interpTable4,0, backgroundValues);
		}
            } else {
	        for(int i=0; i<dstLibImage.length; i++) {
                    // Refer to the medialib wrapper and function definition for 
                    // documentation regarding its parameters.
                    mediaLibImage dst = dstLibImage[i];
                    mediaLibImage src=  srcLibImage[i];
		    Image.PolynomialWarpTable_Fp(dst,src,polyX,polyY,
                                            destRect.x, destRect.y,
                                            source.getMinX(),source.getMinY(),
			                    coefA,coefB,coefC,coefD,interpTable4,0);
		}
            }
	    break;

	case DataBuffer.TYPE_DOUBLE:
            if(interpTable5 == null) {
	        fc interp = 
		    (fc)this.interp;
		interpTable5 = 
		    new mediaLibImageInterpTable(5,
						 interp.getWidth(),
						 interp.getHeight(),
						 interp.getLeftPadding(),
						 interp.getTopPadding(),
						 interp.getSubsampleBitsH(),
						 interp.getSubsampleBitsV(),
						 interp.j(),
						 interp.o(),
						 interp.p());
	    }
            // Iterate the function over the image data bands.
            // Each band is treated as an individual image.
	    if(setBackground) {
	        for(int i=0; i<dstLibImage.length; i++) {
                    // Refer to the medialib wrapper and function definition for 
                    // documentation regarding its parameters.
                    mediaLibImage dst = dstLibImage[i];
                    mediaLibImage src=  srcLibImage[i];
		    Image.PolynomialWarpTable2_Fp(dst,src,polyX,polyY,
                                            destRect.x, destRect.y,
                                            source.getMinX(),source.getMinY(),
			                    coefA,coefB,coefC,coefD,interpTable5,0, backgroundValues);
		}
            } else {
	        for(int i=0; i<dstLibImage.length; i++) {
                    // Refer to the medialib wrapper and function definition for 
                    // documentation regarding its parameters.
                    mediaLibImage dst = dstLibImage[i];
                    mediaLibImage src=  srcLibImage[i];
		    Image.PolynomialWarpTable_Fp(dst,src,polyX,polyY,
                                            destRect.x, destRect.y,
                                            source.getMinX(),source.getMinY(),
			                    coefA,coefB,coefC,coefD,interpTable5,0);
		}
            }
	    break;
        default:
            throw new RuntimeException(JaiI18N.getString(message));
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
                    key = 68;
                    break;
                case 1:
                    key = 28;
                    break;
                case 2:
                    key = 97;
                    break;
                case 3:
                    key = 67;
                    break;
                default:
                    key = 121;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        message = new String(chars).intern();
    }

}
