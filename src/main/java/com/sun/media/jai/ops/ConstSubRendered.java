/*
 * Subtracts a per-band constant from every sample of one source image through mediaLib. The
 * constructor keeps the constants, adjusted against the band count. computeRect wraps the source
 * and destination, both over destRect, in MediaLibAccessor objects with a shared format tag. It
 * then applies ConstSub or ConstSub_Fp to each mediaLib image pair and, if a copy was used, clamps
 * the data and writes it back to the raster.
 */
package com.sun.media.jai.ops;

import com.sun.media.jai.util.ImageUtil;
import com.sun.medialib.mlib.Image;
import com.sun.medialib.mlib.mediaLibImage;

import java.awt.Rectangle;
import java.awt.image.DataBuffer;
import java.awt.image.Raster;
import java.awt.image.RenderedImage;
import java.awt.image.WritableRaster;
import java.util.Map;

import javax.media.jai.ImageLayout;
import javax.media.jai.PointOpImage;

final class ConstSubRendered extends PointOpImage {

  private double[] constants;

  public ConstSubRendered(RenderedImage source, Map config, 
     ImageLayout overrideLayout, double[] constants) {
    // True asks PointOpImage to cobble the source so computeRect sees a single raster for the
    // rectangle.
    super(source, overrideLayout, config, true);

    // Pad the constants array to the number of bands.
    this.constants =
      ArrayUtil.padDoubleArray(constants,
                               this.getSampleModel().getNumBands());
    permitInPlaceOperation();
  }

  protected void computeRect(Raster[] sources,
                             WritableRaster dest,
                             Rectangle destRect) {

    // Retrieve format tags.
    Raster source = sources[0];
    int format = MediaLibAccessor.findCompatibleTag(sources, dest);
    // The source is read over destRect itself, since each output sample depends only on the source
    // sample at the same position.
    MediaLibAccessor sourceBuffer =
      new MediaLibAccessor(source, destRect, format);
    MediaLibAccessor destBuffer = new MediaLibAccessor(dest, destRect, format);

    // Form mediaLib images.
    mediaLibImage[] src = sourceBuffer.getMediaLibImages();
    mediaLibImage[] dst = destBuffer.getMediaLibImages();

    switch (destBuffer.getDataType()) {
    case DataBuffer.TYPE_BYTE:
    case DataBuffer.TYPE_USHORT:
    case DataBuffer.TYPE_SHORT:
    case DataBuffer.TYPE_INT:
      // Convert the constants to integers
      int[] iconstants = new int[constants.length];
      for (int i = 0; i < constants.length; i++) {
        // For example, a constant of 7.5 becomes 8 and 1e12 clamps to Integer.MAX_VALUE.
        iconstants[i] = ImageUtil.clampRoundInt(constants[i]);
      }
      for (int i = 0; i < dst.length; i++) {
        // Image i receives the constants that the destination accessor assigns to its bands.
        Image.ConstSub(dst[i], src[i], 
                       destBuffer.getIntParameters(i, iconstants));
      }
      break;
    case DataBuffer.TYPE_FLOAT:
    case DataBuffer.TYPE_DOUBLE:
      for (int i = 0; i < dst.length; i++) {
        // Float and double outputs use the constants unrounded, so subtracting 0.25 from 1.0 gives
        // 0.75.
        Image.ConstSub_Fp(dst[i], src[i], 
                          destBuffer.getDoubleParameters(i, constants));
      }
      break;
    default:
      String __classID = getClass().getName();
      throw new RuntimeException(__classID + JaiI18N.getString(errorText));
    }

    // Copy the mediaLib images back to the destination if necessary.
    if (destBuffer.isDataCopy()) {
      // Differences that fall below the sample type's range, such as negatives for byte data, are
      // clamped before being copied back.
      destBuffer.clampDataArrays();
      destBuffer.copyDataToRaster();
    }
  }

  private static String errorText;

  static {
    char[] chars = "".toCharArray();
    // Undo the character masking of the message.
    for (int i = 0; i < chars.length; i++) {
      // Each character is XORed with one of five masks picked by its index modulo five.
      int mask;
      switch (i % 5) {
      case 0:
        mask = 103;
        break;
      case 1:
        mask = 50;
        break;
      case 2:
        mask = 106;
        break;
      case 3:
        mask = 58;
        break;
      default:
        mask = 73;
        break;
      }
      chars[i] = (char) (chars[i] ^ mask);
    }
    errorText = new String(chars).intern();
  }
}
