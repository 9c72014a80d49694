/*
 * Writes pixels from one or two source images into a destination region. A packed value of 0, or a
 * short triple of all zeros, counts as no data and is never copied. copyRegion and copyShortRegion
 * transfer a rectangle. The blend methods read matching pixels from two sources: where both have
 * data they pass them to ColorMath with a position-based fraction, where only one does they copy
 * it, and where neither does they leave the destination unchanged. Int methods handle packed RGB
 * images and Short methods handle three-component ones; each reads PanoramaProjector.debugMode
 * once at entry and stops its loops early when it is set.
 */
package com.ixnelix.projection3;

import com.ixnelix.color.transform.ColorMath;
import com.ixnelix.rotation.image.IntImage;
import com.ixnelix.rotation.image.ShortImage;

import java.awt.Point;
import java.util.Arrays;

public class RegionBlender {


  /**
   * Both region corners are inclusive, and destination (x, y) reads source (x - regionStart.x +
   * srcCoord.x, y - regionStart.y + srcCoord.y); for example regionStart (10, 5) with srcCoord (0,
   * 0) copies source (0, 0) to destination (10, 5). Nothing here checks bounds, so the region and
   * its shifted copy must lie inside both images.
   */
  public void copyRegion( IntImage srcImage, Point srcCoord, IntImage dstImage, Point regionStart,
                          Point regionEnd) {

    boolean debugMode = PanoramaProjector.debugMode;

    for (int y = regionStart.y; y <= regionEnd.y; ++y) {
      for (int x = regionStart.x; x <= regionEnd.x; ++x) {
        int pixel = srcImage.getPixel( x - regionStart.x + srcCoord.x,
                                       y - regionStart.y + srcCoord.y);
        // Zero pixels are skipped so the destination keeps what it had; a pure black pixel whose
        // packed value is 0 is therefore never copied.
        if (pixel != 0) dstImage.setPixel( x, y, pixel);
        if (debugMode) return;
      }
      if (debugMode) return;
    }
  }

  /**
   * Same coordinate mapping as copyRegion, for three-component images.
   */
  public void copyShortRegion( ShortImage srcImage, Point srcCoord, ShortImage dstImage, Point regionStart,
                          Point regionEnd) {

    boolean debugMode = PanoramaProjector.debugMode;

    short[] noData = {
        0, 0, 0};
    for (int y = regionStart.y; y <= regionEnd.y; ++y) {
      for (int x = regionStart.x; x <= regionEnd.x; ++x) {
        short[] pixel = srcImage.getPixel( x - regionStart.x + srcCoord.x,
                                                    y - regionStart.y + srcCoord.y);
        if (debugMode) return;
        // A pixel whose three components are all zero counts as empty and leaves the destination
        // unchanged.
        if (!debugMode && Arrays.equals( pixel, noData)) continue;

        dstImage.setPixel( x, y, pixel);
      }
      if (debugMode) return;
    }
  }


  /**
   * Both sources are read from their own origin (leftCoord, rightCoord) at the same offset (x, y),
   * and the result goes to regionStart plus that offset; regionEnd is inclusive, so regionStart.x
   * 0 and regionEnd.x 9 give a width of 10.
   */
  public void blendHorizontal( IntImage leftSrc, Point leftCoord, IntImage rightSrc, Point rightCoord,
                               IntImage dstImage, Point regionStart,
                               Point regionEnd) {

    boolean debugMode = PanoramaProjector.debugMode;

    int imageWidth = regionEnd.x - regionStart.x + 1;
    int imageHeight = regionEnd.y - regionStart.y + 1;
    for (int y = 0; y < imageHeight; ++y) {
      for (int x = 0; x < imageWidth; ++x) {
        int leftRgb = leftSrc.getPixel( leftCoord.x + x, leftCoord.y + y);
        int rightRgb = rightSrc.getPixel( rightCoord.x + x, rightCoord.y + y);
        if (debugMode) break;
        if (leftRgb != 0 && !debugMode) {
          if (rightRgb != 0) {
            // The fraction rises with the column: for width 4 it is 0, 0.25, 0.5 and 0.75 across
            // the four columns, and it never reaches 1.
            double leftPercent = (double) x / imageWidth;
            int blendRgb = ColorMath.blendColors( leftRgb, rightRgb, leftPercent);
            dstImage.setPixel( regionStart.x + x, regionStart.y + y, blendRgb);
          } else {
            dstImage.setPixel( regionStart.x + x, regionStart.y + y, leftRgb);
          }
        } else if (rightRgb != 0) {
          dstImage.setPixel( regionStart.x + x, regionStart.y + y, rightRgb);
        }

      }
      if (debugMode) return;
    }
  }

  /**
   * Short version of blendHorizontal, with an all-zero triple as the empty value.
   */
  public void blendShortHorizontal( ShortImage leftSrc, Point leftCoord,
                                    ShortImage rightSrc, Point rightCoord,
                               ShortImage dstImage, Point regionStart,
                               Point regionEnd) {

    boolean debugMode = PanoramaProjector.debugMode;

    int imageWidth = regionEnd.x - regionStart.x + 1;
    int imageHeight = regionEnd.y - regionStart.y + 1;
    short[] noData = {
        0, 0, 0};
    for (int y = 0; y < imageHeight; ++y) {
      for (int x = 0; x < imageWidth; ++x) {
        short[] leftRgb = leftSrc.getPixel( leftCoord.x + x, leftCoord.y + y);
        short[] rightRgb = rightSrc.getPixel( rightCoord.x + x, rightCoord.y + y);
        if (debugMode) break;
        if (!Arrays.equals( leftRgb, noData) && !debugMode) {
          if (!Arrays.equals( rightRgb, noData)) {
            // Same column fraction as blendHorizontal, here passed to blendShorts.
            double leftPercent = (double) x / imageWidth;
            short[] blendRgb = ColorMath.blendShorts( leftRgb, rightRgb, leftPercent);
            dstImage.setPixel( regionStart.x + x, regionStart.y + y, blendRgb);
          } else {
            dstImage.setPixel( regionStart.x + x, regionStart.y + y, leftRgb);
          }
        } else if (!Arrays.equals( rightRgb, noData)) {
          dstImage.setPixel( regionStart.x + x, regionStart.y + y, rightRgb);
        }

      }
      if (debugMode) return;
    }
  }

  /**
   * Like blendHorizontal, but the fraction follows the row, so the weights of the top and bottom
   * images change down the region.
   */
  public void blendVertical( IntImage topSrc, Point topCoord, IntImage bottomSrc, Point bottomCoord,
                             IntImage dstImage, Point regionStart,
                             Point regionEnd) {

    boolean debugMode = PanoramaProjector.debugMode;

    int imageWidth = regionEnd.x - regionStart.x + 1;
    int imageHeight = regionEnd.y - regionStart.y + 1;
    for (int y = 0; y < imageHeight; ++y) {
      for (int x = 0; x < imageWidth; ++x) {
        int topRgb = topSrc.getPixel( topCoord.x + x, topCoord.y + y);
        int bottomRgb = bottomSrc.getPixel( bottomCoord.x + x, bottomCoord.y + y);
        if (debugMode) break;
        if (topRgb != 0 && !debugMode) {
          if (bottomRgb != 0) {
            // For height 5 the rows give 0, 0.2, 0.4, 0.6 and 0.8; the name leftPercent is shared
            // with the horizontal version.
            double leftPercent = (double) y / imageHeight;
            int blendRgb = ColorMath.blendColors( topRgb, bottomRgb, leftPercent);
            dstImage.setPixel( regionStart.x + x, regionStart.y + y, blendRgb);
          } else {
            dstImage.setPixel( regionStart.x + x, regionStart.y + y, topRgb);
          }
        } else if (bottomRgb != 0) {
          dstImage.setPixel( regionStart.x + x, regionStart.y + y, bottomRgb);
        }

      }
      if (debugMode) return;
    }
  }

  /**
   * Short version of blendVertical, with an all-zero triple as the empty value.
   */
  public void blendShortVertical( ShortImage topSrc, Point topCoord,
                                  ShortImage bottomSrc, Point bottomCoord,
                                ShortImage dstImage, Point regionStart,
                                Point regionEnd) {

    boolean debugMode = PanoramaProjector.debugMode;

    int imageWidth = regionEnd.x - regionStart.x + 1;
    int imageHeight = regionEnd.y - regionStart.y + 1;
    short[] noData = {
        0, 0, 0};
    for (int y = 0; y < imageHeight; ++y) {
      for (int x = 0; x < imageWidth; ++x) {
        short[] topRgb = topSrc.getPixel( topCoord.x + x, topCoord.y + y);
        short[] bottomRgb = bottomSrc.getPixel( bottomCoord.x + x, bottomCoord.y + y);
        if (debugMode) break;
        if (!Arrays.equals( topRgb, noData) && !debugMode) {
          if (!Arrays.equals( bottomRgb, noData)) {
            double leftPercent = (double) y / imageHeight;
            short[] blendRgb = ColorMath.blendShorts( topRgb, bottomRgb, leftPercent);
            dstImage.setPixel( regionStart.x + x, regionStart.y + y, blendRgb);
          } else {
            dstImage.setPixel( regionStart.x + x, regionStart.y + y, topRgb);
          }
        } else if (!Arrays.equals( bottomRgb, noData)) {
          dstImage.setPixel( regionStart.x + x, regionStart.y + y, bottomRgb);
        }

      }
      if (debugMode) return;
    }
  }

  /**
   * leftCoord, rightCoord and regionStart are centres, and offsets run from -radius to radius on
   * both axes, so each centre needs radius pixels of room on every side. Only points whose squared
   * distance lies between circularBlend squared and radius squared, inclusive, are touched, and
   * together these form a ring.
   */
  public void blendRadial( IntImage leftSrc, Point leftCoord, IntImage rightSrc, Point rightCoord,
                           IntImage dstImage, Point regionStart,
                           int radius, int circularBlend) {

    boolean debugMode = PanoramaProjector.debugMode;

    // Blend from radius to circularBlend
    int imageRange = radius - circularBlend + 1;
    for (int y = -radius; y <= radius; ++y) {
      for (int x = -radius; x <= radius; ++x) {
        int distSq = (x * x + y * y);
        if (debugMode) break;
        // Comparing squared distances skips points outside the ring without a square root; the
        // root is taken only when both sources have data.
        if (distSq > square(radius) || distSq < square(circularBlend)) continue;

        int leftRgb = leftSrc.getPixel( leftCoord.x + x, leftCoord.y + y);
        int rightRgb = rightSrc.getPixel( rightCoord.x + x, rightCoord.y + y);
        if (leftRgb != 0 && !debugMode) {
          if (rightRgb != 0) {
            // The fraction falls from 1 at the inner edge to 1 / imageRange at the outer edge:
            // with radius 10 and circularBlend 6, imageRange is 5, so distance 6 gives 1.0,
            // distance 8 gives 0.6 and distance 10 gives 0.2.
            double leftPercent = (radius - Math.sqrt(distSq) + 1.) / imageRange;
            int blendRgb = ColorMath.blendColors( leftRgb, rightRgb, leftPercent);
            dstImage.setPixel( regionStart.x + x, regionStart.y + y, blendRgb);
          } else {
            dstImage.setPixel( regionStart.x + x, regionStart.y + y, leftRgb);
          }
        } else if (rightRgb != 0) {
          dstImage.setPixel( regionStart.x + x, regionStart.y + y, rightRgb);
        }
      }
      if (debugMode) return;
    }
  }

  /**
   * Short version of blendRadial, with the same ring and fraction.
   */
  public void blendShortRadial( ShortImage leftSrc, Point leftCoord,
                                ShortImage rightSrc, Point rightCoord,
                           ShortImage dstImage, Point regionStart,
                           int radius, int circularBlend) {

    boolean debugMode = PanoramaProjector.debugMode;

    short[] noData = {
        0, 0, 0};
    // Blend from radius to circularBlend
    int imageRange = radius - circularBlend + 1;
    for (int y = -radius; y <= radius; ++y) {
      for (int x = -radius; x <= radius; ++x) {
        int distSq = (x * x + y * y);
        if (debugMode) break;
        if (distSq > square(radius) || distSq < square(circularBlend)) continue;

        short[] leftRgb = leftSrc.getPixel( leftCoord.x + x, leftCoord.y + y);
        short[] rightRgb = rightSrc.getPixel( rightCoord.x + x, rightCoord.y + y);
        if (!Arrays.equals( leftRgb, noData) && !debugMode) {
          if (!Arrays.equals( rightRgb, noData)) {
            double leftPercent = (radius - Math.sqrt(distSq) + 1.) / imageRange;
            short[] blendRgb = ColorMath.blendShorts( leftRgb, rightRgb, leftPercent);
            dstImage.setPixel( regionStart.x + x, regionStart.y + y, blendRgb);
          } else {
            dstImage.setPixel( regionStart.x + x, regionStart.y + y, leftRgb);
          }
        } else if (!Arrays.equals( rightRgb, noData)) {
          dstImage.setPixel( regionStart.x + x, regionStart.y + y, rightRgb);
        }
      }
      if (debugMode) return;
    }
  }

  /**
   * The square of radius must fit in an int, which holds for a radius up to 46340.
   */
  private int square(int a) {
    return a * a;
  }

}
