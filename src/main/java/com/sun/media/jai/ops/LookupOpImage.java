package com.sun.media.jai.ops;

import com.sun.medialib.mlib.Image;
import com.sun.medialib.mlib.mediaLibImage;

import java.awt.Rectangle;
import java.awt.image.ComponentSampleModel;
import java.awt.image.DataBuffer;
import java.awt.image.Raster;
import java.awt.image.RenderedImage;
import java.awt.image.SampleModel;
import java.awt.image.WritableRaster;
import java.util.Map;

import javax.media.jai.lc;
import javax.media.jai.ImageLayout;

/**
 * Maps each source sample through lookupTable with mediaLib, one table per destination band.
 */
final class LookupOpImage extends javax.media.jai.PointOpImage {
    private lc lookupTable;

    public LookupOpImage(RenderedImage source,
                         Map config,
                         ImageLayout layout,
                         lc table) {
        // The source is read here only through its sample model and the value passed as config.
        super(source, layout, config, true);
        lookupTable = table;

        SampleModel sampleModel = source.getSampleModel();

        // Replace the sample model if its transfer type or band count
        // does not match the table.
        if((this.sampleModel.getTransferType() != table.k()) ||
           (this.sampleModel.getNumBands() !=
            table.g(sampleModel.getNumBands()))) {
            // k is replaced only when it disagrees with the table on transfer type or band count.
            // A matching k is kept as given.
            this.sampleModel =
               table.a(sampleModel,
                                     tileWidth,
                                     tileHeight);

            // Check l against the new sample model.
            if(colorModel == null) {
                // Leave l unset.
            } else if(com.sun.media.jai.util.JDKWorkarounds.areCompatibleDataModels(this.sampleModel, colorModel)) {
                // l fits the new sample model.
            } else {
                // l must be recalculated for the new sample model.
                colorModel = com.sun.media.jai.util.ImageUtil.getCompatibleColorModel(this.sampleModel, config);
            }
        }

        // Runs after any replacement of k and l, so it sees their final values.
        permitInPlaceOperation();
    }

    /**
     * Create a single tile representing the specified rectangle from the
     * provided raster.
     *
     * @param sources  Sources of the image to be computed.
     * @param dest     The <code>WritableRaster</code> tile representing the
     *                 area to be calculated.
     * @param destRect The <code>Rectangle</code> within this
     *                 <code>OpImage</code> to be calculated.
     */
    protected void computeRect(Raster[] sources,
                               WritableRaster dest, Rectangle destRect) {

        // Get the source Raster.
        Raster source = sources[0];

        Rectangle srcRect = mapDestRect(destRect, 0);

        // Get the formatTags of source and destination rasters.
        int srcFormatTag = MediaLibAccessor.findCompatibleTag(null, source);
        int dstFormatTag = MediaLibAccessor.findCompatibleTag(null, dest);

        // With more than one band, set the 128 bit on both tags unless
        // neither tag has it and both sample models are compatible
        // component sample models.
        SampleModel sm = source.getSampleModel();
        int numBands = sm.getNumBands();
        if(numBands > 1) {
            // A tag splits into its 128 bit and a 7-bit number. For example, 131 gives bit 128 and
            // number 3.
            int srcFormatTagUnsignedBit = srcFormatTag & 128;
            int dstFormatTagUnsignedBit = dstFormatTag & 128;
            int srcFormatTagNum = srcFormatTag & 127;
            int dstFormatTagNum = dstFormatTag & 127;

            // The checks short-circuit, so the ComponentSampleModel casts run only after a(sm) and
            // a(k) have both returned true.
            if(srcFormatTagUnsignedBit != 0 ||
               dstFormatTagUnsignedBit != 0 ||
               !MediaLibAccessor.isPixelSequential(sm) ||
               !MediaLibAccessor.isPixelSequential(sampleModel) ||
               !MediaLibAccessor.hasMatchingBandOffsets((ComponentSampleModel)sm,
                                  (ComponentSampleModel)sampleModel)) {
                // Both tags get the 128 bit together, so source and destination never disagree on
                // it.
                srcFormatTag = srcFormatTagNum | 128;
                dstFormatTag = dstFormatTagNum | 128;
            }
        }

        // Wrap the source and destination rasters as mediaLibImage[].
        MediaLibAccessor srcBuf =
            new MediaLibAccessor(source, srcRect, srcFormatTag);
        MediaLibAccessor dstBuf =
            new MediaLibAccessor(dest, destRect, dstFormatTag);

        mediaLibImage ml_src[] = srcBuf.getMediaLibImages();
        mediaLibImage ml_dst[] = dstBuf.getMediaLibImages();

        int nImages = ml_dst.length;
        // The loop below indexes ml_src with every destination index, so ml_src must be at least
        // as long as ml_dst. A shorter array is padded with its first image.
        if (ml_src.length < nImages) {
            // replicate the same image <nImages> times.
            mediaLibImage tmp[] = new mediaLibImage[nImages];
            int i = 0;
            while (i < nImages) {
                tmp[i] = ml_src[0];
                i++;
            }
            ml_src = tmp;     // now nSrcImages == nDstImages.
        }

        // Get the lookup tables.
        int[] bandOffsets = dstBuf.getBandOffsets();
        // Table bands are selected by the destination band offsets, not by the source bands.
        Object mlibTable = buildLookupTables(bandOffsets);
        int[] intMlibTable = buildIntLookupTable(bandOffsets);

        // Invoke mediaLib function.
        for(int i = 0; i < ml_dst.length; i++) {
            Image.LookUp2(ml_dst[i],
                             ml_src[i],
                             mlibTable,
                             intMlibTable);
        }

        // Put buffered data back to the destination, if needed.
        if(dstBuf.isDataCopy()) {
            // Runs only when dstBuf.f() is true.
            dstBuf.copyDataToRaster();
        }
    }

    /**
     * Builds one table array per destination band, with the element type given by lookupTable.k().
     * Any other type leaves the result null.
     */
    private Object buildLookupTables(int[] bandOffsets) {
        // Source, lookup table, and destination parameters.
        int offset = lookupTable.i();
        int numBands = sampleModel.getNumBands();

        Object mlibTable = null;

        // Copy lookup table data to arrays; every band uses table band 0
        // when offset is less than the number of bands.
        switch(lookupTable.k()) {
        case DataBuffer.TYPE_BYTE:
            byte[][] byteTable = new byte[numBands][];
            // For example, with 3 bands an offset of 2 makes every band read table band 0. An
            // offset of 3 makes band i read bandOffsets[i], so bandOffsets needs at least numBands
            // entries.
            if(offset < numBands) {
                for(int i = 0; i < numBands; i++) {
                    byteTable[i] =
                        this.lookupTable.a(0);
                }
            } else {
                for(int i = 0; i < numBands; i++) {
                    byteTable[i] =
                        this.lookupTable.a(bandOffsets[i]);
                }
            }
            mlibTable = byteTable;
            break;
        case DataBuffer.TYPE_SHORT:
        case DataBuffer.TYPE_USHORT:
            short[][] shortTable = new short[numBands][];
            if(offset < numBands) {
                for(int i = 0; i < numBands; i++) {
                    shortTable[i] =
                        this.lookupTable.b(0);
                }
            } else {
                for(int i = 0; i < numBands; i++) {
                    shortTable[i] =
                        this.lookupTable.b(bandOffsets[i]);
                }
            }
            mlibTable = shortTable;
            break;
        case DataBuffer.TYPE_INT:
            int[][] intTable = new int[numBands][];
            if(offset < numBands) {
                for(int i = 0; i < numBands; i++) {
                    intTable[i] =
                        this.lookupTable.c(0);
                }
            } else {
                for(int i = 0; i < numBands; i++) {
                    intTable[i] =
                        this.lookupTable.c(bandOffsets[i]);
                }
            }
            mlibTable = intTable;
            break;
        case DataBuffer.TYPE_FLOAT:
            float[][] floatTable = new float[numBands][];
            if(offset < numBands) {
                for(int i = 0; i < numBands; i++) {
                    floatTable[i] =
                        this.lookupTable.d(0);
                }
            } else {
                for(int i = 0; i < numBands; i++) {
                    floatTable[i] =
                        this.lookupTable.d(bandOffsets[i]);
                }
            }
            mlibTable = floatTable;
            break;
        case DataBuffer.TYPE_DOUBLE:
            double[][] doubleTable = new double[numBands][];
            if(offset < numBands) {
                for(int i = 0; i < numBands; i++) {
                    doubleTable[i] =
                        this.lookupTable.e(0);
                }
            } else {
                for(int i = 0; i < numBands; i++) {
                    doubleTable[i] =
                        this.lookupTable.e(bandOffsets[i]);
                }
            }
            mlibTable = doubleTable;
            break;
        }

        return mlibTable;
    }

    /**
     * Uses the same band selection rule as buildLookupTables, with one int per destination band
     * taken from f().
     */
    private int[] buildIntLookupTable(int[] bandOffsets) {
        // Lookup table parameters.
        int offset = lookupTable.i();
        int numBands = sampleModel.getNumBands();

        int[] intMlibTable = new int[numBands];
        if(offset < numBands) {
            for(int i = 0; i < numBands; i++) {
                intMlibTable[i] =
                    this.lookupTable.f(0);
            }
        } else {
            for(int i = 0; i < numBands; i++) {
                intMlibTable[i] =
                    this.lookupTable.f(bandOffsets[i]);
            }
        }

        return intMlibTable;
    }
}
