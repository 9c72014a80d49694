/*
 * Runs mediaLib's Erode8 operation on one source image as a JAI area operation padded by one pixel
 * on each side, using the border extender beyond the image edge. computeRect maps each destination
 * rectangle to its padded source area, wraps source and destination in MediaLibAccessor objects
 * with a common format tag, and calls Erode8 or Erode8_Fp on each image pair. The destination
 * raster is rewritten from the accessor's data only when a copy was used.
 */
package com.sun.media.jai.ops;

import com.sun.medialib.mlib.Image;
import com.sun.medialib.mlib.mediaLibImage;

import java.awt.Rectangle;
import java.awt.image.DataBuffer;
import java.awt.image.Raster;
import java.awt.image.RenderedImage;
import java.awt.image.WritableRaster;
import java.util.Map;

import javax.media.jai.AreaOpImage;
import javax.media.jai.BorderExtender;
import javax.media.jai.ImageLayout;

final class Erode8Rendered extends AreaOpImage {

  public Erode8Rendered(
    RenderedImage source,
    BorderExtender config, 
    Map renderHints, 
    ImageLayout layout
  ) {
    // Padding of one on the left, right, top and bottom lets each output pixel read a 3x3 source
    // neighbourhood, with the extender filling pixels outside the source.
    super(source, layout, renderHints, true,
    config, 1, 1, 1, 1);
  }

  protected void computeRect(Raster[] sources,
                             WritableRaster dest,
                             Rectangle destRect) {

    // Retrieve format tags.
    Raster source0 = sources[0];
    // A 32x16 destination at (10,20) maps here to a 34x18 source region at (9,19).
    Rectangle source0Rect = mapDestRect(destRect, 0);
    int format = MediaLibAccessor.findCompatibleTag(sources, dest);
    MediaLibAccessor sourceBuffer =
      new MediaLibAccessor(source0, source0Rect, format, true);
    MediaLibAccessor destBuffer = new MediaLibAccessor(dest, destRect, format, true);
    int numBands = getSampleModel().getNumBands();

    // Form mediaLib images.
    mediaLibImage[] src = sourceBuffer.getMediaLibImages();
    mediaLibImage[] dst = destBuffer.getMediaLibImages();

    // Perform the rect operation(s).
    for (int i = 0; i < dst.length; i++) {
      // The data type is checked on each iteration, but only an unsupported type reaches the
      // exception.
      switch (destBuffer.getDataType()) {
      case DataBuffer.TYPE_BYTE:
      case DataBuffer.TYPE_USHORT:
      case DataBuffer.TYPE_SHORT:
      case DataBuffer.TYPE_INT:
        Image.Erode8(dst[i], src[i]);
        break;
      case DataBuffer.TYPE_FLOAT:
      case DataBuffer.TYPE_DOUBLE:
        Image.Erode8_Fp(dst[i], src[i]);
        break;
      default:
        getClass().getName();
        throw new RuntimeException(JaiI18N.getString(errorText));
      }
    }

    // Copy the mediaLib images back to the destination if necessary.
    if (destBuffer.isDataCopy()) destBuffer.copyDataToRaster();
  }

  private static String errorText;

  static {
    char[] chars = "".toCharArray();
    // Undo the character masking of the message.
    for (int i = 0; i < chars.length; i++) {
      // The index modulo five chooses which of the five masks is XORed into each character.
      int mask;
      switch (i % 5) {
      case 0:
        mask = 17;
        break;
      case 1:
        mask = 4;
        break;
      case 2:
        mask = 62;
        break;
      case 3:
        mask = 73;
        break;
      default:
        mask = 127;
        break;
      }
      chars[i] = (char) (chars[i] ^ mask);
    }
    errorText = new String(chars).intern();
  }
}
