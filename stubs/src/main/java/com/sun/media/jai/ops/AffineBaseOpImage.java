/*
 * Stand-in for JAI's affine op image (com.sun.media.jai.opimage.AffineOpImage, which the
 * bundled copy calls AffineBaseOpImage): a geometric op image mapped by an affine
 * transform, its matrix kept by rows (m00 m01 m02 m10 m11 m12) in baseMatrix and
 * transformMatrix;
 * the mediaLib interpolation tables are made by mediaLib and stay unset here. The
 * subclass computes the pixels in a(sources, dest, destRect).
 */
package com.sun.media.jai.ops;

import com.sun.medialib.mlib.mediaLibImageInterpTable;

import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.image.Raster;
import java.awt.image.RenderedImage;
import java.awt.image.WritableRaster;
import java.util.Map;

import javax.media.jai.BorderExtender;
import javax.media.jai.GeometricOpImage;
import javax.media.jai.ImageLayout;
import javax.media.jai.Interpolation;

public abstract class AffineBaseOpImage extends GeometricOpImage {

    protected double[] baseMatrix;

    protected double[] transformMatrix;

    protected boolean useInterpTable;

    protected mediaLibImageInterpTable interpTable;

    protected mediaLibImageInterpTable interpTableFp;

    private final AffineTransform inverse;

    public AffineBaseOpImage(RenderedImage source, ImageLayout layout, Map configuration, BorderExtender extender,
            AffineTransform transform, Interpolation interp, double[] backgroundValues) {
        super(vectorize(source), layout, configuration, true, extender, interp);
        this.backgroundValues = backgroundValues;
        double[] m = new double[6];
        transform.getMatrix(m);
        baseMatrix = new double[] {m[0], m[2], m[4], m[1], m[3], m[5]};
        transformMatrix = baseMatrix.clone();
        AffineTransform inv;
        try {
            inv = transform.createInverse();
        } catch (NoninvertibleTransformException e) {
            throw new IllegalArgumentException(e);
        }
        inverse = inv;
    }

    public Rectangle mapDestRect(Rectangle destRect, int sourceIndex) {
        return inverse.createTransformedShape(destRect).getBounds();
    }

    protected void computeRect(Raster[] sources, WritableRaster dest, Rectangle destRect) {
        a(sources, dest, destRect);
    }

    protected abstract void a(Raster[] sources, WritableRaster dest, Rectangle destRect);
}
