package com.sun.media.jai.complex;

import com.sun.media.jai.util.JDKWorkarounds;
import com.sun.media.jai.util.MathJAI;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.awt.image.ColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.Raster;
import java.awt.image.RenderedImage;
import java.awt.image.SampleModel;
import java.awt.image.WritableRaster;
import java.util.Map;
import javax.media.jai.me;
import javax.media.jai.ne;
import javax.media.jai.oe;
import javax.media.jai.tb;
import javax.media.jai.wd;
import javax.media.jai.ImageLayout;
import javax.media.jai.operator.wb;

/**
 * Single-source, single-destination operator that converts between real
 * and complex data.  Each band is passed through a
 * <code>ComplexRowProcessor</code>, first along the rows and then along
 * the columns of the destination.
 *
 * <p> Complex data is stored as interleaved band pairs:
 * 0 = real 0, 1 = imaginary 0, 2 = real 1, 3 = imaginary 1, etc.
 *
 * @see ComplexRowProcessor
 */
public class ComplexOpImage extends wd {

    /** The complex row processor instance. */
    ComplexRowProcessor processor;

    /** Whether the source holds complex (real/imaginary pair) data. */
    protected boolean realInput;

    /** Whether the destination holds complex (real/imaginary pair) data. */
    protected boolean imagInput;

    // Error message keys
    private static final String[] errorMessages = {
        decode(""),
        decode(""),
    };

    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 33;
                    break;
                case 1:
                    key = 38;
                    break;
                case 2:
                    key = 121;
                    break;
                case 3:
                    key = 95;
                    break;
                default:
                    key = 40;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    private static ImageLayout computeLayout(ImageLayout layout,
                                    RenderedImage src,
                                    tb complexParamType) {
        // Clone the layout if necessary.
        ImageLayout rlayout;
        if (layout == null) {
            rlayout = new ImageLayout();
        } else {
            rlayout = (ImageLayout) layout.clone();
        }

        // Place the destination at the origin of the source.
        rlayout.setMinX(src.getMinX());
        rlayout.setMinY(src.getMinY());

        int srcWidth = rlayout.getWidth(src);
        int srcHeight = rlayout.getHeight(src);

        int tileWidth;
        int tileHeight;
        if (srcWidth == 1 && srcHeight == 1) {
            tileWidth = 1;
            tileHeight = 1;
        } else if (srcWidth == 1 && srcHeight > 1) {
            tileWidth = 1;
            tileHeight = MathJAI.nextPositivePowerOf2(srcHeight);
        } else if (srcWidth > 1 && srcHeight == 1) {
            tileWidth = MathJAI.nextPositivePowerOf2(srcWidth);
            tileHeight = 1;
        } else {
            tileWidth = MathJAI.nextPositivePowerOf2(srcWidth);
            tileHeight = MathJAI.nextPositivePowerOf2(srcHeight);
        }

        rlayout.setTileWidth(tileWidth);
        rlayout.setTileHeight(tileHeight);

        boolean dcomplex = !complexParamType.equals(wb.r);
        boolean complex = !complexParamType.equals(wb.t);

        int nBands = src.getSampleModel().getNumBands();
        if (dcomplex && !complex) {
            // convert from complex to real
            nBands /= 2;
        } else if (!dcomplex && complex) {
            // convert from real to complex
            nBands *= 2;
        }

        boolean changeSampleModel = false;
        SampleModel sm = rlayout.getSampleModel(src);
        int numBands = sm.getNumBands();
        if (numBands != nBands) {
            numBands = nBands;
            changeSampleModel = true;
        }

        // The destination always holds float or double samples.
        int dtype = sm.getTransferType();
        if (dtype != DataBuffer.TYPE_FLOAT &&
            dtype != DataBuffer.TYPE_DOUBLE) {
            dtype = DataBuffer.TYPE_FLOAT;
            changeSampleModel = true;
        }

        if (changeSampleModel) {
            sm = ne.a(sm, dtype, tileWidth, tileHeight, numBands);
            rlayout.setSampleModel(sm);

            // Unset the output ColorModel if the new SampleModel is
            // incompatible with it.
            ColorModel oldColorModel = rlayout.getColorModel(null);
            if (oldColorModel != null &&
                !JDKWorkarounds.areCompatibleDataModels(sm, oldColorModel)) {
                rlayout.unsetValid(512);
            }
        }

        return rlayout;
    }

    /**
     * Constructs a <code>ComplexOpImage</code> object.  Note that no
     * <code>SampleModel</code> is specified for the destination; one is
     * selected by the constructor.
     *
     * @param source    The source image.
     * @param config    A <code>Map</code> object containing configuration
     *                  information.
     * @param layout    The destination image's layout, or <code>null</code>.
     * @param type      The type of complex conversion to do.
     * @param processor The complex row processor.
     */
    public ComplexOpImage(RenderedImage source,
                          Map config,
                          ImageLayout layout,
                          tb type,
                          ComplexRowProcessor processor) {
        super(source,
              config,
              computeLayout(layout, source, type));

        this.processor = processor;
        realInput = !type.equals(wb.r);
        imagInput = !type.equals(wb.t);
    }

    /**
     * Point mapping is not supported; always returns <code>null</code>.
     *
     * @param destPt The location of a pixel in the destination.
     */
    public Point2D a(Point2D destPt) {
        if (destPt == null) {
            throw new IllegalArgumentException(ErrorMessages.getString(errorMessages[0]));
        }

        return null;
    }

    /**
     * Point mapping is not supported; always returns <code>null</code>.
     *
     * @param sourcePt The location of a pixel in the source.
     */
    public Point2D b(Point2D sourcePt) {
        if (sourcePt == null) {
            throw new IllegalArgumentException(ErrorMessages.getString(errorMessages[0]));
        }

        return null;
    }

    protected void b(Raster[] sources,
                     WritableRaster dest,
                     Rectangle destRect) {
        Raster source = sources[0];

        if (destRect.width == 1 && destRect.height == 1) {
            // Get the number of destination bands.
            int numDestBands = sampleModel.getNumBands();

            // Extract the pixel from the source.
            double[] pixel = new double[source.getSampleModel().getNumBands()];
            source.getPixel(destRect.x, destRect.y, pixel);

            // Place the value in the destination's location.
            if (realInput && imagInput) {
                dest.setPixel(destRect.x, destRect.y, pixel);
            } else if (realInput) {
                // Keep the real parts only.
                for (int band = 0; band < numDestBands; band++) {
                    dest.setSample(destRect.x,
                                   destRect.y,
                                   band,
                                   pixel[2 * band]);
                }
            } else if (imagInput) {
                // Real parts from the source, imaginary parts set to 0.
                for (int band = 0; band < numDestBands; band++) {
                    dest.setSample(destRect.x,
                                   destRect.y,
                                   band,
                                   (band % 2 == 0) ? pixel[band / 2] : 0.0);
                }
            } else {
                throw new RuntimeException(ErrorMessages.getString(errorMessages[1]));
            }
            return;
        }

        // Set the length of the first pass.
        processor.setLength(destRect.width > 1 ? getWidth() : getHeight());

        int srcWidth = source.getWidth();
        int srcHeight = source.getHeight();
        int srcX = source.getMinX();
        int srcY = source.getMinY();

        oe[] formatTags = e();
        me srcRI =
            new me(source,
                   new Rectangle(srcX, srcY, srcWidth, srcHeight),
                   formatTags[0],
                   getSourceImage(0).getColorModel());
        me dstRI =
            new me(dest,
                   destRect,
                   formatTags[1],
                   getColorModel());

        int srcPixelStrideR = srcRI.q();
        int dstPixelStrideR = dstRI.q();

        int srcLineStrideR = srcRI.p();
        int srcBandStrideR = srcRI.o();

        int dstLineStrideR = dstRI.p();
        int dstBandStrideR = dstRI.o();

        // Strides of the imaginary output: the destination itself if it
        // is complex, otherwise a temporary array.
        int srcPixelStrideZ = 1;
        int numSrcBandsZ = destRect.width;
        if (imagInput) {
            srcPixelStrideZ = dstLineStrideR;
            numSrcBandsZ = dstBandStrideR;
        }

        int srcBand = 0;
        int srcBandIncrement = realInput ? 2 : 1;
        int destBand = 0;
        int destBandIncrement = imagInput ? 2 : 1;

        for (int b = 0; b < ((imagInput) ?
                             dest.getSampleModel().getNumBands() / 2 :
                             dest.getSampleModel().getNumBands()); b++) {
            Object xDataR = srcRI.f(srcBand);
            Object yDataR = (realInput) ? srcRI.f(srcBand + 1) : null;
            Object dstDataR = dstRI.f(destBand);
            Object dstDataI;
            if (imagInput) {
                dstDataI = dstRI.f(destBand + 1);
            } else if (dstPixelStrideR == DataBuffer.TYPE_FLOAT) {
                dstDataI = new float[destRect.width * destRect.height];
            } else {
                dstDataI = new double[destRect.width * destRect.height];
            }

            if (destRect.width > 1) {
                // Process the rows.
                processor.setLength(getWidth());
                int xOffR = srcRI.g(srcBand);
                int yOffR = 0;
                if (realInput) {
                    yOffR = srcRI.g(srcBand + 1);
                }
                int dstOffR = dstRI.g(destBand);
                int dstOffZ = 0;
                if (imagInput) {
                    dstOffZ = dstRI.g(destBand + 1);
                }

                for (int y = 0; y < srcHeight; y++) {
                    processor.setData(srcPixelStrideR,
                                      xDataR,
                                      xOffR,
                                      srcLineStrideR,
                                      yDataR,
                                      yOffR,
                                      srcLineStrideR,
                                      srcWidth);
                    processor.transform();
                    processor.getData(dstPixelStrideR,
                                      dstDataR,
                                      dstOffR,
                                      dstLineStrideR,
                                      dstDataI,
                                      dstOffZ,
                                      srcPixelStrideZ);

                    xOffR += srcBandStrideR;
                    yOffR += srcBandStrideR;
                    dstOffR += dstBandStrideR;
                    dstOffZ += numSrcBandsZ;
                }
            }

            if (destRect.width == 1) {
                // A single column taken straight from the source.
                int xOffR = srcRI.g(srcBand);
                int yOffR = 0;
                if (realInput) {
                    yOffR = srcRI.g(srcBand + 1);
                }

                int dstOffR = dstRI.g(destBand);
                int dstOffZ = 0;
                if (imagInput) {
                    dstOffZ = dstRI.g(destBand + 1);
                }

                processor.setData(srcPixelStrideR,
                                  xDataR,
                                  xOffR,
                                  srcBandStrideR,
                                  yDataR,
                                  yOffR,
                                  srcBandStrideR,
                                  srcHeight);
                processor.transform();

                processor.getData(dstPixelStrideR,
                                  dstDataR,
                                  dstOffR,
                                  dstBandStrideR,
                                  dstDataI,
                                  dstOffZ,
                                  numSrcBandsZ);
            } else if (destRect.height > 1) {
                // Process the columns of the row results in place.
                processor.setLength(getHeight());

                int dstOffR = dstRI.g(destBand);
                int dstOffZ = 0;
                if (imagInput) {
                    dstOffZ = dstRI.g(destBand + 1);
                }

                for (int x = 0; x < destRect.width; x++) {
                    processor.setData(dstPixelStrideR,
                                      dstDataR,
                                      dstOffR,
                                      dstBandStrideR,
                                      dstDataI,
                                      dstOffZ,
                                      numSrcBandsZ,
                                      destRect.height);
                    processor.transform();
                    processor.getData(dstPixelStrideR,
                                      dstDataR,
                                      dstOffR,
                                      dstBandStrideR,
                                      (imagInput) ? dstDataI : null,
                                      dstOffZ,
                                      numSrcBandsZ);

                    dstOffR += dstLineStrideR;
                    dstOffZ += srcPixelStrideZ;
                }
            }

            srcBand += srcBandIncrement;
            destBand += destBandIncrement;
        }

        if (dstRI.u()) {
            dstRI.v();
        }
        dstRI.t();
    }
}
