/*
 * Computes the absolute value of every sample of one source image, tile by tile, through mediaLib.
 * computeRect wraps the source and destination rasters for the requested rectangle in
 * MediaLibAccessor objects that share one format tag. It then runs Image.Abs or Image.Abs_Fp on
 * each pair of mediaLib images, chosen by the destination data type. If the accessor worked on a
 * copy, the results are clamped and written back to the destination raster.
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

import javax.media.jai.ImageLayout;
import javax.media.jai.PointOpImage;

final class AbsRendered extends PointOpImage {

  public AbsRendered(
    RenderedImage source,
    Map renderHints, 
    ImageLayout layout
  ) {
    // Passing true asks PointOpImage to cobble the source, so computeRect receives one contiguous
    // raster covering the rectangle rather than several tiles.
    super(source, layout, renderHints, true);
    // Lets the destination share the source's raster when their layouts match, so Abs may
    // overwrite its own input.
    permitInPlaceOperation();
  }

  protected void computeRect(Raster[] sources,
                             WritableRaster dest,
                             Rectangle destRect) {

    // Retrieve format tags.
    int format = MediaLibAccessor.findCompatibleTag(sources, dest);
    // For this point operation the source is read over exactly destRect, because each output pixel
    // depends only on the input pixel at the same place.
    MediaLibAccessor sourceBuffer =
      new MediaLibAccessor(sources[0], destRect, format);
    MediaLibAccessor destBuffer = new MediaLibAccessor(dest, destRect, format);

    // Form mediaLib images.
    mediaLibImage[] src = sourceBuffer.getMediaLibImages();
    mediaLibImage[] dst = destBuffer.getMediaLibImages();

    // Perform the rect operation(s).

    switch (destBuffer.getDataType()) {
    case DataBuffer.TYPE_BYTE:
    case DataBuffer.TYPE_USHORT:
    case DataBuffer.TYPE_SHORT:
    case DataBuffer.TYPE_INT:
      // Image i of dst is paired with image i of src, so the source accessor must yield at least
      // as many images as the destination.
      for (int i = 0; i < dst.length; i++) {
        Image.Abs(dst[i], src[i]);
      }
      break;
    case DataBuffer.TYPE_FLOAT:
    case DataBuffer.TYPE_DOUBLE:
      for (int i = 0; i < dst.length; i++) {
        Image.Abs_Fp(dst[i], src[i]);
      }
      break;
    // Any data type not listed above, such as an undefined type, ends the computation with an
    // exception instead of leaving the destination unwritten.
    default:
      String __classID = getClass().getName();
      throw new RuntimeException(__classID + JaiI18N.getString(errorText));
    }

    // Copy the mediaLib images back to the destination if necessary.
    if (destBuffer.isDataCopy()) {
      // Clamping comes before the copy so values outside the raster's sample range are brought
      // into range first.
      destBuffer.clampDataArrays();
      destBuffer.copyDataToRaster();
    }
  }

  private static String errorText;

  static {
    char[] chars = "".toCharArray();
    // Undo the character masking of the message.
    for (int i = 0; i < chars.length; i++) {
      // The mask cycles through five values by position, so character 7 uses the case-2 mask and
      // character 10 uses the case-0 mask again.
      int mask;
      switch (i % 5) {
      case 0:
        mask = 90;
        break;
      case 1:
        mask = 2;
        break;
      case 2:
        mask = 42;
        break;
      case 3:
        mask = 102;
        break;
      default:
        mask = 47;
        break;
      }
      chars[i] = (char) (chars[i] ^ mask);
    }
    errorText = new String(chars).intern();
  }
}
