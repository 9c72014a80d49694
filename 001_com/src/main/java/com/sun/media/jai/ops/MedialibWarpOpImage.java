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

import javax.media.jai.cc;
import javax.media.jai.lf;
import javax.media.jai.qd;
import javax.media.jai.yb;
import javax.media.jai.z;

/**
 * An OpImage class for performing warping with MediaLib.
 */
final class MedialibWarpOpImage extends qd {

    private int originX;
    private int stepX;
    private int countX;
    private int endX;
    private int originY;
    private int stepY;
    private int countY;
    private int endY;

    private float[] warpXCoeffs;
    private float[] warpYCoeffs;

    private int interpolation;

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
                               z layout,
                               Map configuration,
                               yb wRIF,
                               lf warp,
                               cc interp,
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
	Point org = new Point(e(tileX), f(tileY));
	WritableRaster dest = a(k, org);
        Rectangle tile = 
            new Rectangle(org.x, org.y, this.i, j_2);
        Rectangle destRect = tile.intersection(N);
        Rectangle roi = tile.intersection(p());
        boolean outside = destRect.isEmpty();

        if (outside) {
            if (O) {
                ImageUtil.fillBackground(dest, roi, P);
            }
            return dest;
        }

        if (!roi.equals(destRect)) {
            // Fill the part of the tile outside destRect with the background
            ImageUtil.fillBordersWithBackground(roi, destRect, dest, P);
        }

        // Check if there is any portion of the destination rectangle
        // on which to do the warp
        Raster[] sources = new Raster[1];

        Rectangle s0Bounds = h(0).p();
        int minX = destRect.x;
        int maxX = minX + destRect.width - 1;
        int minY = destRect.y;
        int maxY = minY + destRect.height - 1;

	if (destRect.x >= endX  ||
	    maxX < originX  ||
	    destRect.y >= endY  ||
	    maxY < originY) {
            // Entire rect in region where source not defined
            Rectangle copyRect = s0Bounds.intersection(destRect);
            if (!copyRect.isEmpty()) {
                sources[0] = h(0).getData(copyRect);

                copyTile(sources, dest, copyRect);

                if (h(0).b(copyRect)) {
                    a(sources[0]);
                }
            }
        } else {
            Rectangle wideRect; // Temp rect

            // Check if left rect is in region
            if (minX < originX) {
                wideRect = new Rectangle(minX, minY,
                                         originX-minX, maxY-minY+1);
                wideRect = s0Bounds.intersection(wideRect);
                if (!wideRect.isEmpty()) {
                    sources[0] = h(0).getData(wideRect);

                    copyTile(sources, dest, wideRect);

                    if (h(0).b(wideRect)) {
                        a(sources[0]);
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
                    sources[0] = h(0).getData(wideRect);

                    copyTile(sources, dest, wideRect);

                    if (h(0).b(wideRect)) {
                        a(sources[0]);
                    }
                }

                // Update maxX
                maxX = endX-1;
            }

            // Check if the top rect is in region
            if (minY < originY) {
                wideRect = new Rectangle(minX, minY,
                                         maxX-minX+1, originY-minY);
                wideRect = s0Bounds.intersection(wideRect);
                if (!wideRect.isEmpty()) {
                    sources[0] = h(0).getData(wideRect);

                    copyTile(sources, dest, wideRect);

                    if (h(0).b(wideRect)) {
                        a(sources[0]);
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
                    sources[0] = h(0).getData(wideRect);

                    copyTile(sources, dest, wideRect);

                    if (h(0).b(wideRect)) {
                        a(sources[0]);
                    }
                }

                // Update maxY
                maxY = endY-1;
            }

            Rectangle warpRect =
                new Rectangle(minX, minY,
                              maxX-minX+1, maxY-minY+1);
            // Expand warpRect appropriately
            Rectangle warpExpand =
                d(warpRect, 0);
            warpExpand = warpExpand.intersection(s0Bounds);

            if (!warpExpand.isEmpty()) {
                cc extender =
                    L;
                int leftP = extender == null ?
                    0 : extender.a();
                int rightP = extender == null ?
                    0 : extender.b();
                int topP = extender == null ?
                    0 : extender.c();
                int bottomP = extender == null ?
                    0 : extender.d();
                Rectangle temp =
                    new Rectangle(warpExpand.x - leftP,
                                  warpExpand.y - topP,
                                  warpExpand.width + leftP + rightP,
                                  warpExpand.height + topP + bottomP);
                sources[0] =
                  h() != null ?
                        h(0).a(temp, M) :
                h(0).getData(temp);

                a(sources, dest, warpRect);

                if (h(0).b(temp)) {
                    a(sources[0]);
                }
            }
        }

        return dest;
    }

    protected void a(Raster[] sources,
			  WritableRaster dest,
			  Rectangle destRect) {
	int mlibType = MediaLibImageHelper.getCommonType(sources, dest);

	MediaLibImageHelper src0 =
	    new MediaLibImageHelper(sources[0],
				    sources[0].getBounds(),
				    mlibType);
	MediaLibImageHelper dst =
	    new MediaLibImageHelper(dest,
				    destRect,
				    mlibType);

	mediaLibImage[] srcImages = src0.getImages();
	mediaLibImage[] dstImages = dst.getImages();

	switch (dst.getFormat()) {
	case 0:
	case 1:
	case 2:
        case 3:
	    if (O) {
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
				    Q);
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
            if (O) {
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
                                       P);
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

	if (dst.isDirty()) {
	    dst.prepare();
	    dst.store();
	}
    }

    private void copyTile(Raster[] sources,
			  WritableRaster dest,
			  Rectangle destRect) {
	int mlibType = MediaLibImageHelper.getCommonType(sources, dest);

	MediaLibImageHelper src = new MediaLibImageHelper(sources[0],
							  destRect,
							  mlibType);
	MediaLibImageHelper dst = new MediaLibImageHelper(dest,
							  destRect,
							  mlibType);

	mediaLibImage[] srcImages = src.getImages();
	mediaLibImage[] dstImages = dst.getImages();

        for (int i = 0; i < dstImages.length; i++) {
            Image.Copy(dstImages[i], srcImages[i]);
        }

	if (dst.isDirty()) {
	    dst.store();
	}
    }
}
