/*
 * Stand-in for JAI's mediaLib accessor (com.sun.media.jai.mlib.MediaLibAccessor; the
 * bundled copy also calls it ImageTileBuffer, MediaLibImageHelper, MediaLibWrapper and
 * com.sun.media.jai.a.b_2): it copies a region of a raster into a mediaLib image of the
 * raster's data type (one pixel-interleaved image), and copies the result back.
 * mediaLib is not there, so no source is found compatible with it. Holds the obfuscator's
 * flow flags controlFlag and ENABLED.
 */
package com.sun.media.jai.ops;

import com.sun.medialib.mlib.Image;
import com.sun.medialib.mlib.mediaLibImage;

import java.awt.Rectangle;
import java.awt.image.ColorModel;
import java.awt.image.ComponentSampleModel;
import java.awt.image.DataBuffer;
import java.awt.image.Raster;
import java.awt.image.SampleModel;
import java.awt.image.WritableRaster;
import java.awt.image.renderable.ParameterBlock;

import javax.media.jai.ImageLayout;

public class MediaLibAccessor {

    public static boolean controlFlag;

    public static boolean ENABLED;

    private final Raster raster;

    private final Rectangle rect;

    private final int dataType;

    private final mediaLibImage[] images;

    public MediaLibAccessor(Raster raster, Rectangle rect, int formatTag) {
        this(raster, rect, formatTag, false);
    }

    public MediaLibAccessor(Raster raster, Rectangle rect, int formatTag, boolean isValidRange) {
        this.raster = raster;
        this.rect = rect;
        dataType = formatTag;
        int bands = raster.getNumBands();
        int n = rect.width * rect.height * bands;
        Object data;
        switch (dataType) {
        case DataBuffer.TYPE_BYTE:
            data = new byte[n];
            break;
        case DataBuffer.TYPE_USHORT:
        case DataBuffer.TYPE_SHORT:
            data = new short[n];
            break;
        case DataBuffer.TYPE_INT:
            data = new int[n];
            break;
        case DataBuffer.TYPE_FLOAT:
            data = new float[n];
            break;
        default:
            data = new double[n];
        }
        double[] samples = raster.getPixels(rect.x, rect.y, rect.width, rect.height, (double[]) null);
        for (int i = 0; i < n; i++) {
            if (data instanceof byte[]) {
                ((byte[]) data)[i] = (byte) samples[i];
            } else if (data instanceof short[]) {
                ((short[]) data)[i] = (short) samples[i];
            } else if (data instanceof int[]) {
                ((int[]) data)[i] = (int) samples[i];
            } else if (data instanceof float[]) {
                ((float[]) data)[i] = (float) samples[i];
            } else {
                ((double[]) data)[i] = samples[i];
            }
        }
        images = new mediaLibImage[] {new mediaLibImage(getMediaLibDataType(dataType), bands, rect.width,
            rect.height, rect.width * bands, 0, data)};
    }

    public static boolean isMediaLibAvailable() {
        return Image.a();
    }

    /**
     * In this stub a parameter block counts as compatible whenever mediaLib is available, and its
     * sources are not examined, unlike JAI's accessor, which also tests each source's sample and
     * color model.
     */
    public static boolean isMediaLibCompatible(ParameterBlock args) {
        return isMediaLibAvailable();
    }

    public static boolean isMediaLibCompatible(ParameterBlock args, ImageLayout layout) {
        return isMediaLibAvailable();
    }

    public static boolean isMediaLibSinkCompatible(ParameterBlock args, ImageLayout layout) {
        return isMediaLibAvailable();
    }

    public static boolean isMediaLibBinaryCompatible(ParameterBlock args, ImageLayout layout) {
        return isMediaLibAvailable();
    }

    /**
     * Both arguments are ignored in this stub, so any sample model and color model pass once
     * mediaLib is available, unlike JAI, which rejects layouts mediaLib cannot take.
     */
    public static boolean isMediaLibCompatible(SampleModel sampleModel, ColorModel colorModel) {
        return isMediaLibAvailable();
    }

    public static boolean isPixelSequential(SampleModel sampleModel) {
        if (!(sampleModel instanceof ComponentSampleModel)) {
            return false;
        }
        ComponentSampleModel csm = (ComponentSampleModel) sampleModel;
        return csm.getPixelStride() == csm.getNumBands();
    }

    public static boolean hasMatchingBandOffsets(ComponentSampleModel a, ComponentSampleModel b) {
        return java.util.Arrays.equals(a.getBandOffsets(), b.getBandOffsets());
    }

    // The data type the sources and the destination are handled in: the widest of them
    public static int findCompatibleTag(Raster[] sources, Raster dest) {
        int type = dest != null ? dest.getSampleModel().getDataType() : DataBuffer.TYPE_BYTE;
        if (sources != null) {
            for (Raster source : sources) {
                type = Math.max(type, source.getSampleModel().getDataType());
            }
        }
        return type;
    }

    public static int getMediaLibDataType(int formatTag) {
        switch (formatTag) {
        case DataBuffer.TYPE_BYTE:
            return mediaLibImage.MLIB_BYTE;
        case DataBuffer.TYPE_USHORT:
            return mediaLibImage.MLIB_USHORT;
        case DataBuffer.TYPE_SHORT:
            return mediaLibImage.MLIB_SHORT;
        case DataBuffer.TYPE_INT:
            return mediaLibImage.MLIB_INT;
        case DataBuffer.TYPE_FLOAT:
            return mediaLibImage.MLIB_FLOAT;
        default:
            return mediaLibImage.MLIB_DOUBLE;
        }
    }

    public int getDataType() {
        return dataType;
    }

    public mediaLibImage[] getMediaLibImages() {
        return images;
    }

    // The data are always a copy of the raster's
    public boolean isDataCopy() {
        return true;
    }

    // The copy has the raster's own type, so nothing is out of its range
    public void clampDataArrays() {
    }

    public void copyDataToRaster() {
        Object data = images[0].getData();
        int n = rect.width * rect.height * raster.getNumBands();
        double[] samples = new double[n];
        for (int i = 0; i < n; i++) {
            if (data instanceof byte[]) {
                samples[i] = ((byte[]) data)[i] & 0xff;
            } else if (data instanceof short[]) {
                samples[i] = dataType == DataBuffer.TYPE_USHORT ? ((short[]) data)[i] & 0xffff : ((short[]) data)[i];
            } else if (data instanceof int[]) {
                samples[i] = ((int[]) data)[i];
            } else if (data instanceof float[]) {
                samples[i] = ((float[]) data)[i];
            } else {
                samples[i] = ((double[]) data)[i];
            }
        }
        ((WritableRaster) raster).setPixels(rect.x, rect.y, rect.width, rect.height, samples);
    }

    // The band offsets of the image's data: pixel-interleaved, band b at b
    public int[] getBandOffsets() {
        int[] offsets = new int[raster.getNumBands()];
        for (int b = 0; b < offsets.length; b++) {
            offsets[b] = b;
        }
        return offsets;
    }

    // The parameters of each band, in the order of the image's channels
    public int[] getIntParameters(int image, int[] params) {
        return params;
    }

    public int[][] getIntArrayParameters(int image, int[][] params) {
        return params;
    }

    public double[] getDoubleParameters(int image, double[] params) {
        return params;
    }
}
