/*
 * Computes warped tiles with mediaLib, driven by a warp grid whose origin, step and count per axis
 * are read once in the constructor. For each tile, e first fills background outside the computable
 * bounds. It then copies plain source pixels into every part of the tile that lies outside the
 * grid span. Only the remaining inner rectangle is warped: its source area is widened by d and by
 * the interpolation padding, and it is passed to a. Both a and copyTile hand their work to
 * mediaLib images built by MediaLibAccessor, and copy the result back into the raster when the
 * accessor worked on a copy.
 */
package com.sun.media.jai.ops;

import com.sun.media.jai.util.ImageUtil;
import com.sun.medialib.mlib.Image;
import com.sun.medialib.mlib.mediaLibImage;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.Raster;
import java.awt.image.RenderedImage;
import java.awt.image.WritableRaster;
import java.util.Map;

import javax.media.jai.Interpolation;
import javax.media.jai.lf;
import javax.media.jai.qd;
import javax.media.jai.ImageLayout;
import javax.media.jai.BorderExtender;

/**
 * An OpImage class for performing warping with MediaLib.
 */
final class MedialibWarpOpImage extends qd {

    /**
     * The grid runs from originX for countX steps of stepX, so endX is exclusive: originX 10,
     * stepX 4, countX 5 gives endX 30, and columns 10 to 29 are warped.
     */
    private int originX;
    private int stepX;
    private int countX;
    private int endX;
    private int originY;
    private int stepY;
    private int countY;
    private int endY;

    /**
     * Coefficient arrays are passed unchanged to every mediaLib grid-warp call.
     */
    private float[] warpXCoeffs;
    private float[] warpYCoeffs;

    /**
     * This integer interpolation code goes to mediaLib, separately from the Interpolation object
     * used for padding.
     */
    private int interpolation;

    /**
     * Whatever area the superclass reports, it is grown by one pixel on all four sides: a 20x30
     * rectangle at (10,20) becomes 22x32 at (9,19).
     */
    protected Rectangle d(Rectangle outRect, int sourceIndex) {
        Rectangle ret = super.d(outRect, sourceIndex);

        // Pad by one pixel on every side
        ret.setBounds(ret.x - 1,
                      ret.y - 1,
                      ret.width + 2,
                      ret.height + 2);
        return ret;
    }

    public MedialibWarpOpImage(RenderedImage source,
                               BorderExtender layout,
                               Map configuration,
                               ImageLayout wRIF,
                               lf warp,
                               Interpolation interp,
                               int interpolation,
                               double[] backgroundValues) {
        super(source,
              wRIF,
              configuration,
              true, 
              layout,
              interp,
              warp,
              backgroundValues);

        // These fields are assigned after super returns and are never changed later, so each tile
        // computation reads the same grid.
        this.interpolation = interpolation;

        this.originX = warp.a();
        this.stepX = warp.c();
        this.countX = warp.e();
        this.endX = originX + stepX*countX;

        this.originY = warp.b();
        this.stepY = warp.d();
        this.countY = warp.f();
        this.endY = originY + stepY*countY;

        this.warpXCoeffs = warp.g();
        this.warpYCoeffs = warp.h();
    }

    /**
     * Computes a tile: source data is copied where the warp grid is not
     * defined, the remaining part is warped.
     */
    public Raster e(int tileX, int tileY) {
	// The tile raster covers the whole tile, but it is only written inside the tile's
	// intersections with computableBounds and with the image bounds.
	Point org = new Point(tileXToX(tileX), tileYToY(tileY));
	WritableRaster dest = createWritableRaster(sampleModel, org);
        Rectangle tile = 
            new Rectangle(org.x, org.y, this.tileWidth, tileHeight);
        Rectangle destRect = tile.intersection(computableBounds);
        Rectangle roi = tile.intersection(getBounds());
        boolean outside = destRect.isEmpty();

        // When the tile has no computable pixels, it is returned after an optional background
        // fill, and no source data is read.
        if (outside) {
            if (setBackground) {
                ImageUtil.fillBackground(dest, roi, backgroundValues);
            }
            return dest;
        }

        // Image pixels in the tile that lie outside the computable area get background values,
        // leaving destRect for the copy and warp steps.
        if (!roi.equals(destRect)) {
            // Fill the part of the tile outside destRect with the background
            ImageUtil.fillBordersWithBackgroundValues(roi, destRect, dest, backgroundValues);
        }

        // Check if there is any portion of the destination rectangle
        // on which to do the warp
        Raster[] sources = new Raster[1];

        Rectangle s0Bounds = getSourceImage(0).getBounds();
        int minX = destRect.x;
        int maxX = minX + destRect.width - 1;
        int minY = destRect.y;
        int maxY = minY + destRect.height - 1;

	// The test uses endX and endY as exclusive and maxX and maxY as inclusive, so a rectangle
	// starting exactly at endX counts as wholly outside the grid.
	if (destRect.x >= endX  ||
	    maxX < originX  ||
	    destRect.y >= endY  ||
	    maxY < originY) {
            // Entire rect in region where source not defined
            Rectangle copyRect = s0Bounds.intersection(destRect);
            if (!copyRect.isEmpty()) {
                sources[0] = getSourceImage(0).getData(copyRect);

                copyTile(sources, dest, copyRect);

                if (getSourceImage(0).overlapsMultipleTiles(copyRect)) {
                    recycleTile(sources[0]);
                }
            }
        } else {
            // Strips are peeled off in a fixed order. Take a tile spanning 0 to 63 on both axes,
            // with x grid 10 to 29 and y grid 20 to 49. Left is x 0 to 9 at full height, and right
            // is x 30 to 63. Top is x 10 to 29 for y 0 to 19, and bottom is the same columns for y
            // 50 to 63. Warping covers x 10 to 29, y 20 to 49. Because left and right are narrowed
            // first, the corners are copied once only.
            Rectangle wideRect; // Temp rect

            // Check if left rect is in region
            if (minX < originX) {
                wideRect = new Rectangle(minX, minY,
                                         originX-minX, maxY-minY+1);
                wideRect = s0Bounds.intersection(wideRect);
                if (!wideRect.isEmpty()) {
                    sources[0] = getSourceImage(0).getData(wideRect);

                    copyTile(sources, dest, wideRect);

                    if (getSourceImage(0).overlapsMultipleTiles(wideRect)) {
                        recycleTile(sources[0]);
                    }
                }

                // Update minX
                minX = originX;
            }

            // Check if right rect is in region
            if (maxX >= endX) {
                wideRect = new Rectangle(endX, minY,
                                         maxX-endX+1, maxY-minY+1);
                wideRect = s0Bounds.intersection(wideRect);
                if (!wideRect.isEmpty()) {
                    sources[0] = getSourceImage(0).getData(wideRect);

                    copyTile(sources, dest, wideRect);

                    if (getSourceImage(0).overlapsMultipleTiles(wideRect)) {
                        recycleTile(sources[0]);
                    }
                }

                // Update maxX
                maxX = endX-1;
            }

            // Check if the top rect is in region
            if (minY < originY) {
                // minX and maxX are already clamped to the grid here, so this strip spans only the
                // grid columns.
                wideRect = new Rectangle(minX, minY,
                                         maxX-minX+1, originY-minY);
                wideRect = s0Bounds.intersection(wideRect);
                if (!wideRect.isEmpty()) {
                    sources[0] = getSourceImage(0).getData(wideRect);

                    copyTile(sources, dest, wideRect);

                    if (getSourceImage(0).overlapsMultipleTiles(wideRect)) {
                        recycleTile(sources[0]);
                    }
                }

                // Update minY
                minY = originY;
            }

            // Check if the bottom rect is in region
            if (maxY >= endY) {
                wideRect = new Rectangle(minX, endY,
                                         maxX-minX+1, maxY-endY+1);
                wideRect = s0Bounds.intersection(wideRect);
                if (!wideRect.isEmpty()) {
                    sources[0] = getSourceImage(0).getData(wideRect);

                    copyTile(sources, dest, wideRect);

                    if (getSourceImage(0).overlapsMultipleTiles(wideRect)) {
                        recycleTile(sources[0]);
                    }
                }

                // Update maxY
                maxY = endY-1;
            }

            // warpRect is whatever of destRect lies inside the grid span on both axes; only this
            // part reaches mediaLib.
            Rectangle warpRect =
                new Rectangle(minX, minY,
                              maxX-minX+1, maxY-minY+1);
            // Expand warpRect appropriately
            Rectangle warpExpand =
                d(warpRect, 0);
            // The expanded area is clipped to the source bounds before padding, so the padding is
            // added around real source pixels.
            warpExpand = warpExpand.intersection(s0Bounds);

            if (!warpExpand.isEmpty()) {
                Interpolation extender =
                    interp;
                // With no Interpolation set, the padding is zero and the source request is just
                // the clipped, expanded area.
                int leftP = extender == null ?
                    0 : extender.getLeftPadding();
                int rightP = extender == null ?
                    0 : extender.getRightPadding();
                int topP = extender == null ?
                    0 : extender.getTopPadding();
                int bottomP = extender == null ?
                    0 : extender.getBottomPadding();
                Rectangle temp =
                    new Rectangle(warpExpand.x - leftP,
                                  warpExpand.y - topP,
                                  warpExpand.width + leftP + rightP,
                                  warpExpand.height + topP + bottomP);
                // When a border extender is set, getExtendedData fills in any padded pixels that
                // fall beyond the source; otherwise getData is used.
                sources[0] =
                  getBorderExtender() != null ?
                        getSourceImage(0).getExtendedData(temp, this.extender) :
                getSourceImage(0).getData(temp);

                a(sources, dest, warpRect);

                // As with the copied strips, sources[0] is passed to recycleTile only when the
                // request spanned more than one source tile.
                if (getSourceImage(0).overlapsMultipleTiles(temp)) {
                    recycleTile(sources[0]);
                }
            }
        }

        return dest;
    }

    /**
     * Warps sources[0] into destRect of dest. Grid origins are passed relative to destRect's
     * corner, and the source raster's minimum coordinates are passed so that mediaLib can place
     * its data.
     */
    protected void a(Raster[] sources,
			  WritableRaster dest,
			  Rectangle destRect) {
	int mlibType = MediaLibAccessor.findCompatibleTag(sources, dest);

	MediaLibAccessor src0 =
	    new MediaLibAccessor(sources[0],
				    sources[0].getBounds(),
				    mlibType);
	MediaLibAccessor dst =
	    new MediaLibAccessor(dest,
				    destRect,
				    mlibType);

	mediaLibImage[] srcImages = src0.getMediaLibImages();
	mediaLibImage[] dstImages = dst.getMediaLibImages();

	// Integral tags 0 to 3 use the integer warps, which take intBackgroundValues; tags 4 and 5 use
	// the _Fp variants, which take the double backgroundValues. Any other tag throws.
	switch (dst.getDataType()) {
	case 0:
	case 1:
	case 2:
        case 3:
	    // setBackground selects the GridWarp2 variants, which receive background values; the plain
	    // variants receive none.
	    if (setBackground) {
		for (int i = 0; i < dstImages.length; i++) {
		    Image.GridWarp2(dstImages[i],
				    srcImages[i],
                                    warpXCoeffs, warpYCoeffs,
                                    sources[0].getMinX(),
                                    sources[0].getMinY(),
                                    originX - destRect.x,
                                    stepX,
                                    countX,
                                    originY - destRect.y,
                                    stepY,
                                    countY,
				    interpolation,
				    0, // Sparse flag
				    intBackgroundValues);
		}
	    } else {
		for (int i = 0; i < dstImages.length; i++) {
		    Image.GridWarp(dstImages[i],
				   srcImages[i],
                                   warpXCoeffs, warpYCoeffs,
                                   sources[0].getMinX(),
                                   sources[0].getMinY(),
                                   originX - destRect.x,
                                   stepX,
                                   countX,
                                   originY - destRect.y,
                                   stepY,
                                   countY,
				   interpolation,
				   0);
		}
	    }
	    break;
	case 4:
	case 5:
            // Formats handled by the floating point warp
            if (setBackground) {
                for (int i = 0; i < dstImages.length; i++) {
                    Image.GridWarp2_Fp(dstImages[i],
                                       srcImages[i],
                                       warpXCoeffs, warpYCoeffs,
                                       sources[0].getMinX(),
                                       sources[0].getMinY(),
                                       originX - destRect.x,
                                       stepX,
                                       countX,
                                       originY - destRect.y,
                                       stepY,
                                       countY,
                                       interpolation,
                                       0, // Sparse flag
                                       backgroundValues);
                }
            } else {
                for (int i = 0; i < dstImages.length; i++) {
                    Image.GridWarp_Fp(dstImages[i],
                                      srcImages[i],
                                      warpXCoeffs, warpYCoeffs,
                                      sources[0].getMinX(),
                                      sources[0].getMinY(),
                                      originX - destRect.x,
                                      stepX,
                                      countX,
                                      originY - destRect.y,
                                      stepY,
                                      countY,
                                      interpolation,
                                      0);
                }
            }
	    break;
	default:
	    throw new RuntimeException(JaiI18N.getString(""));
	}

	// The result is clamped and copied back only when the destination accessor worked on a copy of
	// the raster data.
	if (dst.isDataCopy()) {
	    dst.clampDataArrays();
	    dst.copyDataToRaster();
	}
    }

    /**
     * Copies source pixels unchanged into destRect. Both accessors cover the same rectangle with
     * one type tag, so mediaLib copies image for image, and the data is only copied back to dest
     * without any clamping.
     */
    private void copyTile(Raster[] sources,
			  WritableRaster dest,
			  Rectangle destRect) {
	int mlibType = MediaLibAccessor.findCompatibleTag(sources, dest);

	MediaLibAccessor src = new MediaLibAccessor(sources[0],
							  destRect,
							  mlibType);
	MediaLibAccessor dst = new MediaLibAccessor(dest,
							  destRect,
							  mlibType);

	mediaLibImage[] srcImages = src.getMediaLibImages();
	mediaLibImage[] dstImages = dst.getMediaLibImages();

        for (int i = 0; i < dstImages.length; i++) {
            Image.Copy(dstImages[i], srcImages[i]);
        }

	if (dst.isDataCopy()) {
	    dst.copyDataToRaster();
	}
    }
}
