package com.sun.media.jai.ops;

import com.sun.media.jai.util.MathUtil;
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
    int format = ImageTileBuffer.getFormat(sources, dest);
    ImageTileBuffer sourceBuffer =
      new ImageTileBuffer(source, destRect, format);
    ImageTileBuffer destBuffer = new ImageTileBuffer(dest, destRect, format);

    // Form mediaLib images.
    mediaLibImage[] src = sourceBuffer.toImages();
    mediaLibImage[] dst = destBuffer.toImages();

    switch (destBuffer.getType()) {
    case DataBuffer.TYPE_BYTE:
    case DataBuffer.TYPE_USHORT:
    case DataBuffer.TYPE_SHORT:
    case DataBuffer.TYPE_INT:
      // Convert the constants to integers
      int[] iconstants = new int[constants.length];
      for (int i = 0; i < constants.length; i++) {
        iconstants[i] = MathUtil.toInt(constants[i]);
      }
      for (int i = 0; i < dst.length; i++) {
        Image.ConstSub(dst[i], src[i], 
                       destBuffer.slice(i, iconstants));
      }
      break;
    case DataBuffer.TYPE_FLOAT:
    case DataBuffer.TYPE_DOUBLE:
      for (int i = 0; i < dst.length; i++) {
        Image.ConstSub_Fp(dst[i], src[i], 
                          destBuffer.slice(i, constants));
      }
      break;
    default:
      String __classID = getClass().getName();
      throw new RuntimeException(__classID + StringDecoder.decode(errorText));
    }

    // Copy the mediaLib images back to the destination if necessary.
    if (destBuffer.needsConversion()) {
      destBuffer.convert();
      destBuffer.writeBack();
    }
  }

  private static String errorText;

  static {
    char[] chars = "".toCharArray();
    // Undo the character masking of the message.
    for (int i = 0; i < chars.length; i++) {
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
