/*
 * Computes warped image tiles by handing the work to mediaLib's polynomial warp functions. The
 * constructor copies the warp object's float coefficients into double arrays and keeps its four
 * other terms. e() builds each tile: it clips the tile to the computable and image bounds, fills
 * uncovered parts with background values, derives the source area through d() plus interpolation
 * padding, fetches that area, and calls a(). a() wraps source and destination in MediaLibAccessor
 * objects, picks the integer or floating-point warp call by data type, and copies results back
 * when the accessor used separate arrays.
 */
package com.sun.media.jai.a;

import com.sun.media.jai.ops.MediaLibAccessor;
import com.sun.medialib.mlib.Image;
import com.sun.medialib.mlib.mediaLibImage;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.Raster;
import java.awt.image.RenderedImage;
import java.awt.image.WritableRaster;
import java.util.Map;

import javax.media.jai.Interpolation;
import javax.media.jai.GeometricOpImage;
import javax.media.jai.PlanarImage;
import javax.media.jai.nf;
import javax.media.jai.ImageLayout;
import javax.media.jai.BorderExtender;

/**
 * An <code>OpImage</code> that warps an image with the mediaLib polynomial
 * warp functions, using the coefficients of the given warp object.
 */
final class qd extends javax.media.jai.qd {

    /** The x coefficients for the warp. */
    private double[] xCoeffs;

    /** The y coefficients for the warp. */
    private double[] yCoeffs;

    /** The polynomial degree of the warp */
    private int polyDegree;

    /**
     * These are read from the warp object's d, e, f and g and passed to every mediaLib call in
     * this order, right after the source origin.
     */
    private double scaleX;
    private double shearX;
    private double shearY;
    private double scaleY;

    /**
     * This key is handed to a_2.a to look up the message thrown for an unsupported data type.
     */
    private static String errorText = "";

    /**
     * Constructs a <code>qd</code>.
     *
     * @param source0 a <code>RenderedImage</code>.
     * @param cache The tile cache to use.
     * @param config Configuration variables, passed on to the superclass.
     * @param layout the image layout, passed on to the superclass.
     * @param transform the warp object supplying the coefficients.
     * @param border the border extender.
     * @param polyDegree passed on to the mediaLib warp functions.
     * @param backgroundValues the background values.
     */
    public qd(RenderedImage source0,
              BorderExtender cache,
              Map config,
              ImageLayout layout,
              nf transform,
              Interpolation border,
              int polyDegree,
              double[] backgroundValues) {
        super(source0, layout, config, true, cache, border,
              transform, backgroundValues);

        // yc is read with xc's length, so it needs at least as many entries as xc.
        float[] xc = transform.a();
        float[] yc = transform.b();
        int len = xc.length;

        this.xCoeffs = new double[len];
        this.yCoeffs = new double[len];

        // Widening float to double is exact, so the native calls see the same values.
        for (int j = 0; j < len; j++) {
            xCoeffs[j] = (double) xc[j];
            yCoeffs[j] = (double) yc[j];
        }
        this.polyDegree = polyDegree;

        this.scaleX = transform.d();
        this.shearX = transform.e();
        this.shearY = transform.f();
        this.scaleY = transform.g();
    }

    // Grows the region by one pixel on each side.
    protected Rectangle d(Rectangle bounds, int numIndex) {
        // For example, a superclass region at (10, 20) of size 30 by 40 becomes (9, 19) of size 32
        // by 42.
        Rectangle rect =  super.d(bounds, numIndex);
        rect.setBounds(rect.x - 1, rect.y - 1, rect.width + 2, rect.height + 2);
        return rect;
    }

    /**
     * Computes the tile at the given tile indices.
     */
    public Raster e(int tileX, int tileY) {
        // Origin of the tile in image coordinates.
        Point origin = new Point(tileXToX(tileX),
                                 tileYToY(tileY));

        // The raster covers the whole tile even when only part of it gets computed.
        WritableRaster dest = createWritableRaster(sampleModel, origin);

        Rectangle destRect = new Rectangle(origin.x,
                                           origin.y,
                                           this.tileWidth,
                                           tileHeight);

        // Intersect with the bounds
        Rectangle computableBounds = destRect.intersection(this.computableBounds);
        // The local computableBounds is the tile clipped to the field of that name, and
        // destComputableBounds is the tile clipped to this image's bounds; the two differ when the
        // tile reaches past the computable area.
        Rectangle destComputableBounds = destRect.intersection(getBounds());

        /*
         * Nothing to compute: fill the destination with the background
         * values if requested and return it.
         */
        if (computableBounds.isEmpty()) {
            if (setBackground) {
                com.sun.media.jai.util.ImageUtil.fillBackground(dest,
                                        destComputableBounds,
                                        backgroundValues);
            }
            return dest;
        }

        // The source area is the region from d(), one pixel wider on each side, clipped to the
        // source bounds; when it is empty, no source pixel is available for this tile.
        Rectangle sourceRect =
            d(computableBounds, 0).intersection(getSourceImage(0).getBounds());

        if (sourceRect.isEmpty()) {
            if (setBackground) {
                com.sun.media.jai.util.ImageUtil.fillBackground(dest,
                                        destComputableBounds,
                                        backgroundValues);
            }
            return dest;
        } else if (!destComputableBounds.equals(computableBounds)) {
            // Pixels inside the image but outside the computable area get background values now,
            // so a() only has to write computableBounds.
            com.sun.media.jai.util.ImageUtil.fillBordersWithBackgroundValues(destComputableBounds,
                                    computableBounds,
                                    dest,
                                    backgroundValues);
        }

        // Padding of the border extender, if any.
        int left, right, top, bottom;
        // For example, left padding 1 and right padding 2 turn a source width of 10 into 13, and
        // without interpolation all four stay 0.
        int te = interp == null ? 0 : interp.getLeftPadding();
        left = te;
        te = interp == null ? 0 : interp.getRightPadding();
        right = te;
        te = interp == null ? 0 : interp.getTopPadding();
        top = te;
        te = interp == null ? 0 : interp.getBottomPadding();
        bottom = te;

        sourceRect =
            new Rectangle(sourceRect.x - left,
                          sourceRect.y - top,
                          sourceRect.width +
                              left + right,
                          sourceRect.height +
                              top + bottom);
        PlanarImage src = this;
        Raster[] sources = new Raster[1];

        // With a border extender, samples past the source edge come from the extender; otherwise
        // plain getData is used.
        sources[0] = (((GeometricOpImage)src).getBorderExtender() != null) ?
            getSourceImage(0).getExtendedData(sourceRect, extender) :
            getSourceImage(0).getData(sourceRect);

        a(sources, dest, computableBounds);

        // recycleTile is reached only when the source area covers more than one source tile.
        if (!getSourceImage(0).overlapsMultipleTiles(sourceRect)) {
            return dest;
        }
        recycleTile(sources[0]);

        return dest;
    }

    protected void a(Raster[] sources, WritableRaster dest,
                     Rectangle destRect) {

        Raster src0 = sources[0];

        // The tag chosen for the sources and dest together is given to both accessors so that they
        // use the same format.
        int numLines = MediaLibAccessor.findCompatibleTag(sources,
                             dest);

        MediaLibAccessor srcIT = new MediaLibAccessor(src0,
                            src0.getBounds(),
                            numLines);
        // The destination accessor is limited to destRect, so the warp writes only the computable
        // part of the tile.
        MediaLibAccessor dstIT = new MediaLibAccessor(dest,
                            destRect,
                            numLines);

        // Setup a loop to iterate over the each set of tiles, the src
        // and destination
        mediaLibImage[] sourceImages = srcIT.getMediaLibImages();
        mediaLibImage[] destImages = dstIT.getMediaLibImages();

        // Types 0 to 3 use the integer warp calls with intBackgroundValues, types 4 and 5 use the
        // _Fp calls with backgroundValues, and any other type throws.
        switch (dstIT.getDataType()) {
        case 0:
        case 1:
        case 2:
        case 3:
            // With setBackground the variant ending in 2, which also takes background values, is
            // called; otherwise the plain variant is called.
            boolean specialCase = setBackground ? true : false;

            if (specialCase) {
                for (int i = 0; i < destImages.length; i++) {
                    Image.PolynomialWarp2(destImages[i],
                                          sourceImages[i],
                                          xCoeffs, yCoeffs,
                                          destRect.x, destRect.y,
                                          src0.getMinX(), src0.getMinY(),
                                          scaleX, shearX, shearY, scaleY,
                                          polyDegree, 0,
                                          intBackgroundValues);
                }
            } else {
                for (int i = 0; i < destImages.length; i++) {
                    Image.PolynomialWarp(destImages[i],
                                         sourceImages[i],
                                         xCoeffs, yCoeffs,
                                         destRect.x, destRect.y,
                                         src0.getMinX(), src0.getMinY(),
                                         scaleX, shearX, shearY, scaleY,
                                         polyDegree, 0);
                }
            }
            break;
        case 4:
        case 5:
            // Floating-point data.
            specialCase = setBackground ? true : false;

            if (specialCase) {
                for (int j = 0; j < destImages.length; j++) {
                    Image.PolynomialWarp2_Fp(destImages[j],
                                             sourceImages[j],
                                             xCoeffs, yCoeffs,
                                             destRect.x, destRect.y,
                                             src0.getMinX(), src0.getMinY(),
                                             scaleX, shearX, shearY, scaleY,
                                             polyDegree, 0,
                                             backgroundValues);
                }
            } else {
                for (int j = 0; j < destImages.length; j++) {
                    Image.PolynomialWarp_Fp(destImages[j],
                                            sourceImages[j],
                                            xCoeffs, yCoeffs,
                                            destRect.x, destRect.y,
                                            src0.getMinX(), src0.getMinY(),
                                            scaleX, shearX, shearY, scaleY,
                                            polyDegree, 0);
                }
            }
            break;
        default:
            throw new RuntimeException(a_2.a(errorText));
        }

        // When isDataCopy is true, the warp wrote into separate arrays, which are clamped and
        // copied into dest; otherwise dest already holds the result.
        if (!dstIT.isDataCopy()) {
            return;
        }
        dstIT.clampDataArrays();
        dstIT.copyDataToRaster();
    }
}
