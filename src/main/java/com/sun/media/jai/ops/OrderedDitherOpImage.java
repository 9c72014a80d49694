package com.sun.media.jai.ops;

import com.sun.media.jai.util.ImageUtil;
import com.sun.media.jai.util.JDKWorkarounds;
import com.sun.medialib.mlib.Image;
import com.sun.medialib.mlib.mediaLibImage;
import com.sun.medialib.mlib.mediaLibImageColormap;

import java.awt.Rectangle;
import java.awt.image.ColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.IndexColorModel;
import java.awt.image.MultiPixelPackedSampleModel;
import java.awt.image.Raster;
import java.awt.image.RenderedImage;
import java.awt.image.SampleModel;
import java.awt.image.WritableRaster;
import java.util.Map;

import javax.media.jai.kc;
import javax.media.jai.mc;
import javax.media.jai.ne;
import javax.media.jai.PointOpImage;
import javax.media.jai.ImageLayout;

final class OrderedDitherOpImage extends PointOpImage {
    
    /** The width of the dither mask. */
    protected int width;
    
    /** The height of the dither mask. */
    protected int height;
    
    /** The scale used to scale the input values. */
    protected int scale;
    
    /** The dither mask. */
    protected int[][] thresholds;
    
    /** The dither table. */
    protected mediaLibImageColormap colormap;
    
    private static final int BITS = 16;

    private static String errorMessage;

    static {
        // XOR-decode the message text.
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 10;
                    break;
                case 1:
                    key = 15;
                    break;
                case 2:
                    key = 14;
                    break;
                case 3:
                    key = 114;
                    break;
                default:
                    key = 82;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        errorMessage = new String(chars).intern();
    }
    
    static ImageLayout prepareDestination(ImageLayout layout,
                                 RenderedImage source1,
                                 mc args) {
        boolean hasLayout = layout != null;
        if(layout == null) {
            layout = new ImageLayout(source1);
        } else {
            layout = (ImageLayout)layout.clone();
        }
        
        // Set the SampleModel
        SampleModel destSM = layout.getSampleModel(source1);
        
        if(args.i() == 1 &&
           args.j() == 2 &&
           !ImageUtil.isBinary(layout.getSampleModel(source1))) {
            // Switch to a 1-bit packed sample model of the layout's size.
            destSM =
                new MultiPixelPackedSampleModel(DataBuffer.TYPE_BYTE,
                                                layout.getTileWidth(source1),
                                                layout.getTileHeight(source1),
                                                1);
            layout.setSampleModel(destSM);
        }
        
        // If destination number of bands is not one,
        // re-set layout's SampleModel and ColorModel.
        int destNumBands = destSM.getNumBands();
        SampleModel sampleModel = destSM;
        if(destNumBands != 1) {
            sampleModel = ne.a(destSM,
                               destSM.getTransferType(),
                               destSM.getWidth(),
                               destSM.getHeight(),
                               1);
            layout.setSampleModel(sampleModel);

            // Re-set the ColorModel
            ColorModel colorModel = layout.getColorModel(null);
            if(colorModel != null &&
               !JDKWorkarounds.areCompatibleDataModels(sampleModel, colorModel)) {
                // Unset the forced ColorModel.
                layout.unsetValid(512);
            }
        }
        
        // Unless a ColorModel is forced, byte data with a color dither
        // gets an IndexColorModel built from the table.
        if((!hasLayout || !layout.isValid(512)) &&
           source1.getSampleModel().getDataType() == DataBuffer.TYPE_BYTE &&
           layout.getSampleModel(null).getDataType() == DataBuffer.TYPE_BYTE &&
           args.k() == 0 &&
           args.i() == 3) {

            ColorModel cm = source1.getColorModel();
            if(cm == null || cm.getColorSpace().isCS_sRGB()) {

                int fillType = args.j();

                // Create an IndexColorModel with 256 entries for
                // each color component.
                int NUM_ENTRIES = 256;
                byte[][] iccData = new byte[3][NUM_ENTRIES];

                for(int i = 0; i < iccData.length; i++) {
                    byte[] mapArray = iccData[i];

                    byte[] lut = args.a(i);
                    int numEntries = args.f(i);
                    int lutEnd = numEntries + fillType;

                    // Zero the entries below the offset.
                    for(int j = 0; j < numEntries; j++) {
                        mapArray[j] = (byte)0;
                    }

                    // Copy the table entries.
                    for(int j = numEntries; j < lutEnd; j++) {
                        mapArray[j] = lut[j - numEntries];
                    }

                    // Fill the rest of the array with the maximum value.
                    for(int j = lutEnd; j < NUM_ENTRIES; j++) {
                        mapArray[j] = (byte)255;
                    }
                }

                // Create the IndexColorModel.
                IndexColorModel icm = new IndexColorModel(8,          // bits
                                                          NUM_ENTRIES,// size
                                                          iccData[0],
                                                          iccData[1],
                                                          iccData[2]);
                layout.setColorModel(icm);
            }
        }

        return layout;
    }

    public OrderedDitherOpImage(RenderedImage source,
                                Map config,
                                ImageLayout layout,
                                mc args,
                                kc[] dither) {
        super(source,
              prepareDestination(layout, source, args),
              config,
              true);

        // Create a medialib colormap.
        int[] dims = args.l();

        boolean isBinary = ImageUtil.isBinary(sampleModel);
        int isFiltered = isBinary ? 0 : 1;

        colormap = Image.ColorDitherInit(
                dims, 1, isFiltered,
                args.i(),
                args.j(),
                args.h(),
                args.b());

        // Cache the dither mask dimensions.
        this.width = dither[0].c();
        this.height = dither[0].d();

        // Set the scale.
        this.scale = 1 << BITS;

        // Set the thresholds.
        final int numThresholds = dither.length;
        thresholds = new int[numThresholds][];

        for(int k = 0; k < numThresholds; k++) {
            kc tile = dither[k];

            if (tile.c() != width ||
                tile.d() != height) {
                throw new IllegalArgumentException(JaiI18N.getString(errorMessage));
            }

            float[] thresh = tile.g();
            thresholds[k] = new int[thresh.length];

            for(int i = 0; i < thresh.length; i++) {
                thresholds[k][i] = (int)(thresh[i]*scale);
            }
        }

        // Set flag to permit in-place operation.
        permitInPlaceOperation();
    }
    
    protected void computeRect(Raster[] sources,
                     WritableRaster dest,
                     Rectangle destRect) {
        Raster source = sources[0];

        // Pick the mediaLib types for source and destination.
        int srcType, dstType;
        if (ImageUtil.isBinary(dest.getSampleModel())) {
            // A binary destination is tagged with its data type and 0x100.
            srcType = MediaLibAccessor.findCompatibleTag(sources, source);
            dstType = dest.getSampleModel().getDataType() | 0x100 | 0;
        } else {
            srcType = dstType = MediaLibAccessor.findCompatibleTag(sources, dest);
        }

        // Create the source mediaLibImage array.
        MediaLibAccessor srcML = new MediaLibAccessor(sources[0],
                                                      destRect,
                                                      srcType,
                                                      false);

        // Create the destination mediaLibImage array.
        MediaLibAccessor dstML = new MediaLibAccessor(dest,
                                                      destRect,
                                                      dstType,
                                                      true);

        mediaLibImage[] srcMLI = srcML.getMediaLibImages();
        mediaLibImage[] dstMLI = dstML.getMediaLibImages();

        // The colorquant functions only take one source and one destination
        // mediaLibImage.
        Image.ColorOrderedDitherMxN(dstMLI[0],
                                        srcMLI[0],
                                        thresholds,
                                        width,
                                        height,
                                        BITS,
                                        colormap);

        // Clamp and copy back the destination data if it was copied.
        if(dstML.isDataCopy()) {
            dstML.clampDataArrays();
            dstML.copyDataToRaster();
        }
    }
}
