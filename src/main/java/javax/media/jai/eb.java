/*
 * Zeroes the parts of a writable raster that lie outside the bounds of a given image, leaving the
 * overlapping pixels as they are. extend first clips the image bounds to the raster. On its main
 * path it then writes zero rows above and below the overlap, and zero runs to the left and right
 * of the overlap on each overlapping row. If clipping leaves inverted bounds, every raster row is
 * zeroed. The zero buffer is an int, float or double array chosen by the sample model's data type,
 * and any other type writes nothing. A static initializer builds the text that is used for the
 * null-argument error.
 */
package javax.media.jai;

import java.awt.image.WritableRaster;

public final class eb extends BorderExtender {

    /**
     * Set once by the static initializer and passed to jc.a to build the exception message when
     * extend gets a null argument.
     */
    private static String z;

    /**
     * The constructor is package-private, so instances can only be created from within
     * javax.media.jai.
     */
    eb() {
    }

    public final void extend(WritableRaster raster, PlanarImage region) {
        boolean flag = md.K;
        // The raster is changed in place, and the image is read only for its bounds.
        if (raster == null || region == null) {
            throw new IllegalArgumentException(jc.a(z));
        }
        int rasterW = raster.getWidth();
        int rasterH = raster.getHeight();
        int nBands = raster.getNumBands();
        int rasterX0 = raster.getMinX();
        int rasterX1 = rasterX0 + rasterW;
        int rasterY0 = raster.getMinY();
        int rasterY1 = rasterY0 + rasterH;
        // Clip the image bounds to the raster. For example, a raster spanning x 0..100 and an
        // image spanning x 20..150 give regionX0 = 20 and regionX1 = 100, so only the 20-column
        // left strip is cleared on overlapping rows.
        int regionX0 = Math.max(region.getMinX(), rasterX0);
        int regionX1 = Math.min(region.getMaxX(), rasterX1);
        int regionY0 = Math.max(region.getMinY(), rasterY0);
        int regionY1 = Math.min(region.getMaxY(), rasterY1);
        int dataType = raster.getSampleModel().getDataType();
        int length = dataType;
        if (!flag) {
            switch (dataType) {
                // Byte, unsigned short, short and int rasters (DataBuffer type codes 0 to 3) share
                // the int buffer below, so this switch only sizes that buffer to one row of
                // samples.
                case 0:
                case 1:
                case 2:
                case 3:
                    length = rasterW * nBands;
                    break;
                case 4: {
                    // A new Java array is zero-filled, so writing it sets every band to 0.0f. It
                    // holds a full row, which also covers the shorter left and right runs.
                    float[] fpixels = new float[rasterW * nBands];
                    if (regionX0 <= regionX1 && regionY0 <= regionY1) {
                        // Rows above the overlap are cleared across the full raster width.
                        for (int y = rasterY0; y < regionY0; y++) {
                            raster.setPixels(rasterX0, y, rasterW, 1, fpixels);
                        }
                        for (int y = regionY0; y < regionY1; y++) {
                            // Inside the overlap only the columns beside it are cleared, so pixels
                            // within the image bounds keep their values.
                            if (rasterX0 < regionX0) {
                                raster.setPixels(rasterX0, y, regionX0 - rasterX0, 1, fpixels);
                            }
                            if (regionX1 < rasterX1) {
                                raster.setPixels(regionX1, y, rasterX1 - regionX1, 1, fpixels);
                            }
                        }
                        for (int y = regionY1; y < rasterY1; y++) {
                            raster.setPixels(rasterX0, y, rasterW, 1, fpixels);
                        }
                    } else {
                        // Inverted clipped bounds leave no overlap, so every row is zeroed.
                        for (int y = rasterY0; y < rasterY1; y++) {
                            raster.setPixels(rasterX0, y, rasterW, 1, fpixels);
                        }
                    }
                    return;
                }
                case 5: {
                    // This follows the same scheme as the float case, using a zero double row for
                    // type code 5.
                    double[] dpixels = new double[rasterW * nBands];
                    if (regionX0 <= regionX1 && regionY0 <= regionY1) {
                        for (int y = rasterY0; y < regionY0; y++) {
                            raster.setPixels(rasterX0, y, rasterW, 1, dpixels);
                        }
                        for (int y = regionY0; y < regionY1; y++) {
                            if (rasterX0 < regionX0) {
                                raster.setPixels(rasterX0, y, regionX0 - rasterX0, 1, dpixels);
                            }
                            if (regionX1 < rasterX1) {
                                raster.setPixels(regionX1, y, rasterX1 - regionX1, 1, dpixels);
                            }
                        }
                        for (int y = regionY1; y < rasterY1; y++) {
                            raster.setPixels(rasterX0, y, rasterW, 1, dpixels);
                        }
                    } else {
                        for (int y = rasterY0; y < rasterY1; y++) {
                            raster.setPixels(rasterX0, y, rasterW, 1, dpixels);
                        }
                    }
                    return;
                }
                // Any other data type code returns without touching the raster.
                default:
                    return;
            }
        }
        int[] pixels = new int[length];
        if (flag) {
            // With md.K set the type switch is skipped and rows are filled starting at regionX0
            int y = regionX0;
            do {
                raster.setPixels(rasterX0, y, rasterW, 1, pixels);
                y++;
            } while (y < rasterY1);
            return;
        }
        // Integer types follow the same order of above, then sides, then below, using the zero int
        // row sized from length.
        if (regionX0 <= regionX1 && regionY0 <= regionY1) {
            for (int y = rasterY0; y < regionY0; y++) {
                raster.setPixels(rasterX0, y, rasterW, 1, pixels);
            }
            for (int y = regionY0; y < regionY1; y++) {
                if (rasterX0 < regionX0) {
                    raster.setPixels(rasterX0, y, regionX0 - rasterX0, 1, pixels);
                }
                if (regionX1 < rasterX1) {
                    raster.setPixels(regionX1, y, rasterX1 - regionX1, 1, pixels);
                }
            }
            for (int y = regionY1; y < rasterY1; y++) {
                raster.setPixels(rasterX0, y, rasterW, 1, pixels);
            }
        } else {
            for (int y = rasterY0; y < rasterY1; y++) {
                raster.setPixels(rasterX0, y, rasterW, 1, pixels);
            }
        }
    }

    // Decodes the message key passed to jc.a
    static {
        char[] chars = "".toCharArray();
        int length = chars.length;
        int index = 0;
        int limit = length;
        boolean decode = length == 1;
        while (true) {
            if (decode) {
                int position = index;
                while (true) {
                    int key;
                    // Each character is XORed with one of five fixed keys, chosen by its index
                    // modulo 5.
                    switch (index % 5) {
                        case 0:
                            key = 50;
                            break;
                        case 1:
                            key = 99;
                            break;
                        case 2:
                            key = 113;
                            break;
                        case 3:
                            key = 94;
                            break;
                        default:
                            key = 24;
                            break;
                    }
                    chars[position] = (char) (chars[position] ^ key);
                    index++;
                    if (limit != 0) {
                        break;
                    }
                    position = limit;
                }
                decode = false;
                continue;
            }
            if (limit <= index) {
                // The finished text is interned and kept in z for later use in the exception
                // message.
                z = new String(chars).intern();
                break;
            }
            decode = true;
        }
    }
}
