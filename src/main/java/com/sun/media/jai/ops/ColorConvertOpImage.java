/*
 * Applies a 3x3 color matrix, with optional per-band offsets, to every pixel of a source image
 * through mediaLib color-convert routines. The constructor packs the caller's rows (three
 * coefficients, then an offset) into a flat 9-element matrix and a 3-element offset array. When
 * the source keeps its three bands in one bank in descending offset order, it reverses both.
 * computeRect wraps matching source and destination rectangles as mediaLib images and picks the
 * integer or floating-point routine by data type. It copies results back when the accessor worked
 * on a copy.
 */
package com.sun.media.jai.ops;

import com.sun.medialib.mlib.Image;
import com.sun.medialib.mlib.mediaLibImage;

import java.awt.Rectangle;
import java.awt.image.ComponentSampleModel;
import java.awt.image.Raster;
import java.awt.image.RenderedImage;
import java.awt.image.WritableRaster;
import java.util.Map;

final class ColorConvertOpImage extends javax.media.jai.PointOpImage {

    /**
     * Row-major 3x3 coefficients in the source raster's stored band order, filled once by the
     * constructor and read by every computeRect call.
     */
    private double[] matrix = new double[9];
    private double[] offsets = new double[3];
    /**
     * True when any packed offset is nonzero, which selects the ColorConvert2 variants that also
     * take the offsets.
     */
    private boolean hasOffsets = false;
    /**
     * Message key passed to JaiI18N when computeRect meets a data type it has no routine for.
     */
    private static String typeErrorSuffix;

    static {
        // Decode the message text with a rotating XOR key.
        char[] chars = "".toCharArray();
        for (int pos = 0; pos < chars.length; pos++) {
            int key;
            switch (pos % 5) {
                case 0:
                    key = 114;
                    break;
                case 1:
                    key = 15;
                    break;
                case 2:
                    key = 19;
                    break;
                case 3:
                    key = 45;
                    break;
                default:
                    key = 122;
                    break;
            }
            chars[pos] = (char) (chars[pos] ^ key);
        }
        typeErrorSuffix = new String(chars).intern();
    }

    public ColorConvertOpImage(RenderedImage src,
                               Map config,
                               javax.media.jai.ImageLayout layout,
                               double[][] matrix) {
        super(src, layout, config, true);

        // One destination band per matrix row, but the packing below always reads exactly three
        // rows of at least four entries.
        int numBands = matrix.length;

        // Adapt the destination sample model (and color model) when the
        // number of bands changes.
        if (getSampleModel().getNumBands() != numBands) {
            sampleModel = javax.media.jai.ne.a(sampleModel, sampleModel.getDataType(), this.tileWidth, tileHeight, numBands);
            if (colorModel != null) {
                // The existing color model is kept if it still matches the rebuilt sample model;
                // otherwise a compatible one is derived from the sample model and config.
                if (!com.sun.media.jai.util.JDKWorkarounds.areCompatibleDataModels(sampleModel, colorModel)) {
                    colorModel = com.sun.media.jai.util.ImageUtil.getCompatibleColorModel(sampleModel, config);
                }
            }
        }

        // The source must use a ComponentSampleModel with at least three bands, or this cast or
        // the index reads below fail.
        ComponentSampleModel csm = (ComponentSampleModel) src.getSampleModel();

        int[] colorBankIndices = csm.getBankIndices();
        int[] colorBandOffsets = csm.getBandOffsets();

        // Now that we know the order, pack the coefficients
        // into a matrix.
        if (colorBankIndices[0] == colorBankIndices[1] &&
            colorBankIndices[0] == colorBankIndices[2] &&
            colorBandOffsets[0] > colorBandOffsets[2]) {
            // All bands share one bank and are stored in reverse order.
            for (int row = 0; row < 3; row++) {
                // Fills backwards, so row 0 goes to indices 8, 7, 6 with its offset in offsets[2],
                // row 1 to 5, 4, 3 with offsets[1], and row 2 to 2, 1, 0 with offsets[0].
                int offset = 8 - 3 * row;
                for (int col = 0; col < 3; col++) {
                    this.matrix[offset--] = matrix[row][col];
                }
                this.offsets[2 - row] = matrix[row][3];
                if (this.offsets[2 - row] != 0.0D) {
                    hasOffsets = true;
                }
            }
        } else {
            for (int row = 0; row < 3; row++) {
                // Row r, column c lands at index 3r+c, and column 3 becomes that row's offset.
                int offset = 3 * row;
                for (int col = 0; col < 3; col++) {
                    this.matrix[offset++] = matrix[row][col];
                }
                this.offsets[row] = matrix[row][3];
                if (this.offsets[row] != 0.0D) {
                    hasOffsets = true;
                }
            }
        }
    }

    // Process a rectangle of tiles of a single image
    protected void computeRect(Raster[] sources,
                     WritableRaster dest,
                     Rectangle destRect) {
        Raster source = sources[0];
        Rectangle srcRect = mapDestRect(destRect, 0);

        int commonType = MediaLibAccessor.findCompatibleTag(sources, dest);
        MediaLibAccessor sourceTiles =
            new MediaLibAccessor(source, srcRect, commonType);
        MediaLibAccessor destTiles =
            new MediaLibAccessor(dest, destRect, commonType);

        mediaLibImage[] sourceMliTiles = sourceTiles.getMediaLibImages();
        mediaLibImage[] destMliTiles = destTiles.getMediaLibImages();

        int type = destTiles.getDataType();

        // Types 0 to 3 use the integer routines and 4 and 5 the _Fp routines. Any other type
        // throws a RuntimeException.
        switch (type) {
        case 0:
        case 1:
        case 2:
        case 3:
            for (int i = 0; i < destMliTiles.length; i++) {
                if (this.hasOffsets) {
                    Image.ColorConvert2(destMliTiles[i], sourceMliTiles[i], this.matrix, this.offsets);
                } else {
                    Image.ColorConvert1(destMliTiles[i], sourceMliTiles[i], this.matrix);
                }
            }
            break;
        case 4:
        case 5:
            for (int i = 0; i < destMliTiles.length; i++) {
                if (this.hasOffsets) {
                    Image.ColorConvert2_Fp(destMliTiles[i], sourceMliTiles[i], this.matrix, this.offsets);
                } else {
                    Image.ColorConvert1_Fp(destMliTiles[i], sourceMliTiles[i], this.matrix);
                }
            }
            break;
        default:
            throw new RuntimeException(getClass().getName() + JaiI18N.getString(typeErrorSuffix));
        }

        // Write the results back to the destination if needed.
        if (destTiles.isDataCopy()) {
            // Values are clamped to the destination type's range before the copied buffers are
            // written back into dest.
            destTiles.clampDataArrays();
            destTiles.copyDataToRaster();
        }
    }
}
