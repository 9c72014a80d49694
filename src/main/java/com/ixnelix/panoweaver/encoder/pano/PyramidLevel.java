/*
 * Produces one channel plane of an image. write emits a zero short, then one byte per pixel taken
 * from the source's ARGB value shifted by 8 times the channel index. When not fitting, or when the
 * source's vertical span lies inside the view width, the plane is the image as it is. Otherwise
 * rows are laid out view-width wide, with the source wrapped across the edge. updateSize
 * recomputes dataSize, which getEncodedSize returns plus 2 for PanoWriter's length total.
 */
package com.ixnelix.panoweaver.encoder.pano;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.DataOutputStream;

public class PyramidLevel {
   ImageSource source;
   int dataSize;
   boolean autoScale = false;
   Dimension viewSize;
   int channelIndex;

   PyramidLevel(ImageSource source, int channelIndex) {
      this.viewSize = new Dimension();
      this.source = source;
      this.channelIndex = channelIndex;
      // The initial size is the unwrapped pixel count; a 300x200 source gives 60000.
      this.dataSize = source.getHeight() * source.getWidth();
   }

   void updateSize(boolean autoScale, Dimension viewSize) {
      boolean flag = StreamUtil.flag;
      this.autoScale = autoScale;
      if (!flag) {
         this.viewSize = viewSize;
         if (autoScale) {
            // A source whose top is non-negative and whose top plus height fits within the view
            // width returns here with its dataSize left unchanged.
            if (this.source.getTop() + this.source.getHeight() <= viewSize.width) {
               if (this.source.getTop() >= 0) {
                  return;
               }
            }

            // Wrapped sources count view width times source width; 640 and 300 give 192000.
            this.dataSize = viewSize.width * this.source.getWidth();
            if (!flag) {
               return;
            }
         }
      }

      // Without fit, the size goes back to height times width.
      this.dataSize = this.source.getHeight() * this.source.getWidth();
   }

   public void release() {
      this.source = null;
   }

   int getEncodedSize() {
      return this.dataSize + 2;
   }

   void write(DataOutputStream out) throws Exception {
      boolean flag = StreamUtil.flag;
      out.writeShort(0);
      int channel = this.channelIndex;
      int factor = 3;
      if (!flag) {
         // Channel indices above 3 are rejected, since only shifts of 0, 8, 16 and 24 pick one of
         // the four ARGB bytes.
         if (channel > factor) {
            throw new Exception(xorDecode(""));
         }

         channel = this.channelIndex;
         factor = 8;
      }

      // Channel 2 gives a shift of 16, which selects the red byte of the ARGB value from getRGB.
      int shift = channel * factor;
      BufferedImage image = this.source.getImage();
      int width = image.getWidth();
      int height = image.getHeight();
      if (!this.autoScale) {
         for (int y = 0; y < height; ++y) {
            for (int x = 0; x < width; ++x) {
               out.writeByte(image.getRGB(x, y) >> shift & 255);
            }
         }

         return;
      }

      int viewWidth = this.viewSize.width;
      int viewHeight = this.viewSize.height;
      int start = this.source.getTop();
      int end = this.source.getTop() + this.source.getHeight();
      this.source.getLeft();
      int right = this.source.getLeft() + this.source.getWidth();
      int wrapStart = start;
      int wrapEnd = end;
      // Sources lying wholly between 0 and the view width are written unchanged, as in the
      // unfitted case.
      if (start >= 0 && end <= viewWidth) {
         for (int y = 0; y < height; ++y) {
            for (int x = 0; x < width; ++x) {
               out.writeByte(image.getRGB(x, y) >> shift & 255);
            }
         }

         return;
      }

      // the image crosses the view border: its parts are written wrapped around
      if (start < 0) {
         // A negative start moves to the far edge: start -100 with view width 640 gives 540.
         wrapStart += viewWidth;
      }

      if (end > viewWidth) {
         // An end past the view width folds back: end 700 with view width 640 gives 60.
         wrapEnd -= viewWidth;
      }

      // Take a source with start -100, end 100 and image width 300: wrapEnd stays 100, so offset
      // is 300 - 100 = 200.
      int offset = width - wrapEnd;
      for (int y = 0; y < height; ++y) {
         for (int x = 0; x < viewWidth; ++x) {
            // In that example, view columns 0-99 take image columns 200-299, columns 540-639 take
            // image columns 0-99, and the gap between is written as zeros.
            if (x < wrapEnd) {
               out.writeByte(image.getRGB(offset + x, y) >> shift & 255);
            } else if (x >= wrapStart) {
               out.writeByte(image.getRGB(x - wrapStart, y) >> shift & 255);
            } else {
               out.writeByte(0);
            }
         }
      }
   }

   /**
    * Each character is XORed with a key chosen by its index modulo 5, so applying it twice gives
    * back the input.
    */
   private static String xorDecode(String encoded) {
      char[] chars = encoded.toCharArray();
      int length = chars.length;
      int index = 0;

      while (index < length) {
         int key;
         switch (index % 5) {
            case 0:
               key = 61;
               break;
            case 1:
               key = 70;
               break;
            case 2:
               key = 33;
               break;
            case 3:
               key = 122;
               break;
            default:
               key = 88;
               break;
         }

         chars[index] = (char)(chars[index] ^ key);
         ++index;
      }

      return new String(chars);
   }
}
