/*
 * Resamples a strip of six square faces, six times as wide as it is tall, into an image twice as
 * wide as it is tall, in which columns step through longitude and rows through the angle from the
 * top pole. warp turns the source size into geometry fields and precomputes one angle per row and
 * per column. It then asks sampleRgb or sampleRgb16 for every output pixel, so warp must set those
 * fields before any sampling call. Each sample locates a face and a position on it, then blends a
 * 4x4 pixel window: through ImageInterpolator when the window stays inside one part of the strip,
 * otherwise through a weighted sum whose pixels the wrapAround methods remap across face edges.
 * The window arrays and scratchPoint are reused by every sample of an instance, and tiled is
 * static, so it is shared by all instances.
 */
package com.ixnelix.projection3;

import com.ixnelix.projection.Settings;
import com.ixnelix.rotation.image.ShortImage;
import com.ixnelix.color.transform.ImageInterpolator;
import com.ixnelix.imageio.ImageIoUtil;
import com.ixnelix.imaging.ImageUtils;

import java.awt.Point;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class ImageWarper {
  static final double QUARTER_PI = Math.PI / 4.0;
  static final double HALF_PI = Math.PI / 2.0;
  /**
   * Set by each warp call from the source type; true selects the 16-bit ShortImage path for the
   * whole run.
   */
  private static boolean tiled;
  private int outWidth;
  /**
   * Output height in rows; the output width is twice this, and one output pixel spans PI / size
   * radians on both axes.
   */
  private int size;
  private int srcWidth;
  private int srcHeight;
  private double angleStep;
  /**
   * Half a face's side in pixels, the distance from a face centre to its edge.
   */
  double halfHeight;
  final double TWO_PI = 2 * Math.PI;
  /**
   * Column where the four side faces end and face 4 begins (4 * srcHeight); seam2 is where face 5
   * begins (5 * srcHeight).
   */
  int seam1;
  int seam2;
  /**
   * Reused buffers holding the column and row indices of the 4x4 window passed to the
   * interpolator.
   */
  int[] sampleCols = new int[4];
  int[] sampleRows = new int[4];
  Point scratchPoint = new Point();
  private static String[] messages = {
      decode(""), decode(""), decode(""), decode(""), decode("")
  };

  // Strings are stored XOR-encoded with a five-value rolling key.
  private static String decode(String s) {
    char[] chars = s.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 32;
          break;
        case 1:
          key = 120;
          break;
        case 2:
          key = 117;
          break;
        case 3:
          key = 29;
          break;
        default:
          key = 95;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  /**
   * size 0 is accepted here but makes warp return null.
   */
  public ImageWarper(int size) {
    this.size = size;
    this.outWidth = size * 2;
  }

  public BufferedImage warp(BufferedImage src) {
    // Clears any earlier cancellation so it cannot stop this run before it starts.
    Settings.cancelRequested = false;

    tiled = ShortImage.isUShortImage(src);

    int w = this.size;
    if (w == 0)
      return null;
    // The source must be exactly six faces wide: 600x100 passes, 601x100 throws.
    w = src.getHeight() * 6;

    if (w != src.getWidth())
      throw new IllegalArgumentException(messages[0]);
    this.srcWidth = src.getWidth();
    this.srcHeight = src.getHeight();

    // With srcHeight 100: halfHeight 50, seam1 400, seam2 500; with size 500 the step is PI / 500.
    this.halfHeight = (this.srcHeight / 2.0D);
    this.seam1 = (4 * this.srcHeight);
    this.seam2 = (5 * this.srcHeight);
    this.angleStep = (Math.PI / this.size);

    BufferedImage dest = null;
    ShortImage shortSrc = null;
    ShortImage shortDest = null;

    if (tiled) {
      shortSrc = new ShortImage(src);
      src = null;
      shortDest =
          new ShortImage(this.outWidth, this.size);
    } else {
      // Type 1 is BufferedImage.TYPE_INT_RGB, matching the opaque ARGB ints sampleRgb returns.
      dest = new BufferedImage(this.outWidth, this.size, 1);
    }
    double[] ay = new double[this.size];
    // Row k gets (k + 0.75) steps from the top pole; for size 500, row 0 is 0.75 * PI / 500 and
    // row 499 is 499.75 * PI / 500.
    ay[0] = (0.75D * this.angleStep);

    int k;
    for (k = 1; k < this.size; k++) {
      ay[k] = (ay[(k - 1)] + this.angleStep);
    }
    double[] ax = new double[this.outWidth];

    // Column angles run downward from (outWidth - 0.75) steps; the sampler subtracts them from 2 *
    // PI, so column i ends up at (i + 0.75) steps, increasing left to right.
    ax[0] = ((this.outWidth - 0.75D) * this.angleStep);
    for (k = 1; k < this.outWidth; k++) {
      ax[k] = (ax[(k - 1)] - this.angleStep);
    }

    for (k = 0; k < this.size; k++) {
      for (int i = 0; i < this.outWidth; i++) {
        if (tiled) {
          shortDest.setPixel(i, k, sampleRgb16(shortSrc,
              ax[i], ay[k]));
        } else {
          dest.setRGB(i, k, sampleRgb(src,
              ax[i], ay[k]));
        }
      }

      // Checked once per finished row; a cancelled run discards the partial image and returns
      // null.
      if (Settings.cancelRequested) {
        ax = null;
        ay = null;
        System.gc();

        return null;
      }
      // Integer percent of rows done, e.g. row 250 of 500 reports 50.
      if (Settings.listener != null)
        Settings.listener.onMessage(k * 100 / this.size, "", 5);
    }

    if (Settings.listener != null)
      Settings.listener.onMessage(100, "", 5);

    ax = null;
    ay = null;
    if (tiled) {
      // The 16-bit result is rebuilt as a BufferedImage from the ShortImage banks at the output
      // size.
      return ImageUtils.createBandedShortImage(shortDest.getBanks(),
          this.outWidth, this.size);
    }
    return dest;
  }

  // Samples the source strip at the given longitude and latitude. The strip
  // holds six square faces of srcHeight pixels: faces 0-3 around the
  // horizon, faces 4 and 5 the two caps.
  public int sampleRgb(BufferedImage im, double longitude, double latitude) {
    // Reverses the column angles from warp, e.g. ax = 2 * PI - 0.75 * step becomes 0.75 * step.
    longitude = TWO_PI - longitude;

    // Cotangent of the polar angle: positive toward the top pole, zero at the horizon, negative
    // below.
    double tanLatitude = Math.tan(HALF_PI - latitude);
    double x = 0.0;
    // Each side face covers 90 degrees centred on a multiple of PI / 2; longitude 0.3 gives 0, 1.0
    // gives 1, and 6.2 gives 4, which % 4 turns back into face 0.
    int region = (int) Math.floor((longitude + QUARTER_PI) / HALF_PI) % 4;
    // distance from the face centre; becomes the row inside the face below
    double y = this.halfHeight * tanLatitude /
        Math.cos(longitude - HALF_PI * region);

    // Once the height on the side face reaches its half size, the ray leaves through the top or
    // bottom edge and lands on face 4 (toward the top pole) or face 5.
    if (y >= this.halfHeight) {
      region = 4;
    } else if (y <= -this.halfHeight) {
      region = 5;
    }
    switch (region) {
      case 0:
      case 1:
      case 2:
      case 3:
        // The offset from the face centre is within plus or minus 45 degrees, so tan stays in [-1,
        // 1) and x runs from -0.5 to srcHeight - 0.5; at the face centre with halfHeight 50, x is
        // 49.5.
        x = this.halfHeight * (1.0D + Math.tan(longitude - HALF_PI * region)) -
            0.5D;
        // Flips the height so greater heights give smaller rows; height 0 gives row 50.5 for
        // halfHeight 50.
        y = this.halfHeight - y + 0.5D;
        break;
      case 4: {
        // Radial distance from the cap centre; on face 5 tanLatitude is negative, so this is too.
        double distanceRatio = this.halfHeight / tanLatitude;
        x = distanceRatio * Math.sin(longitude) + this.halfHeight - 0.5D;
        y = distanceRatio * Math.cos(longitude) + this.halfHeight - 0.5D;
        break;
      }
      case 5: {
        double distanceRatio = this.halfHeight / tanLatitude;
        x = this.halfHeight - distanceRatio * Math.sin(longitude) - 0.5D;
        y = this.halfHeight + distanceRatio * Math.cos(longitude) - 0.5D;
        break;
      }
    }

    // column in the strip, clamped to the face
    double jPart;
    // Clamps x onto its face, then shifts it into that face's columns: region 2, x 30.25,
    // srcHeight 100 gives 230.25.
    if (x < 0.0D)
      jPart = region * this.srcHeight;
    else if (x >= this.srcHeight)
      jPart = this.srcHeight - 1 + region * this.srcHeight;
    else
      jPart = x + region * this.srcHeight;

    // row in the strip
    double iPart;
    if (y < 0.0D)
      iPart = 0.0D;
    else if (y >= this.srcHeight)
      iPart = this.srcHeight - 1;
    else
      iPart = y;

    // Packs both fractions quantised to fiftieths into 0..2499: iPart 50.5 and jPart 230.25 give
    // 25 * 50 + 12 = 1262.
    int frac = (int) ((iPart - (int) iPart) * 50.0D) * 50 +
        (int) ((jPart - (int) jPart) * 50.0D);

    int rgb = 0;
    boolean useLanczos = false;
    // The window covers rows iPart-1..iPart+2 and columns jPart-1..jPart+2, so the sample point
    // lies between its second and third rows and columns.
    int l = (int) iPart - 1;
    int l2 = l + 4;
    int k = (int) jPart - 1;
    int k2 = k + 4;
    int j;
    int m;

    // Windows reaching above or below the strip skip the interpolator and use the weighted path
    // with wrapping.
    if ((l >= 0) && (l2 <= this.srcHeight)) {
      if (((k >= 0) && (k2 <= this.seam1))
          || ((k >= this.seam1) && (k2 <= this.seam2))
          || ((k >= this.seam2) && (k2 <= this.srcWidth))) {
        // the 4x4 window lies inside one part of the strip
        j = 0;
        for (m = l; m < l2; m++) {
          this.sampleRows[j++] = m;
        }
        j = 0;
        for (m = k; m < k2; m++) {
          this.sampleCols[j++] = m;
        }
        rgb = ImageInterpolator.lanczosWindowRgb(im, this.sampleCols, this.sampleRows, frac);
        useLanczos = true;
      } else if ((k2 > this.seam1) && (k < this.seam1 - 1)) {
        // the window wraps around the end of the side faces
        j = 0;
        for (m = l; m < l2; m++) {
          this.sampleRows[j++] = m;
        }
        j = 0;
        for (m = k; m < this.seam1; m++) {
          this.sampleCols[j++] = m;
        }
        for (m = this.seam1; m < k2; m++) {
          this.sampleCols[j++] = m - this.seam1;
        }
        rgb = ImageInterpolator.lanczosWindowRgb(im, this.sampleCols, this.sampleRows, frac);
        useLanczos = true;
      } else if (k < 0) {
        // the window wraps around the start of the side faces
        j = 0;
        for (m = l; m < l2; m++) {
          this.sampleRows[j++] = m;
        }
        j = 0;
        for (m = k; m < 0; m++) {
          this.sampleCols[j++] = m + this.seam1;
        }
        for (m = 0; m < k2; m++) {
          this.sampleCols[j++] = m;
        }
        rgb = ImageInterpolator.lanczosWindowRgb(im, this.sampleCols, this.sampleRows, frac);
        useLanczos = true;
      }
    }

    if (!useLanczos)
    {
      // One weight per window pixel, used in row-major order as idx runs 0 to 15.
      float[] weight = ImageInterpolator.getWeightRow(frac);

      double sumWR = 0.0D;
      double sumWG = 0.0D;
      double sumWB = 0.0D;
      int idx = 0;

      // The part of the strip holding jPart picks the helper that knows how that part's edges join
      // the other faces.
      if ((jPart >= 0.0D) && (jPart < this.seam1))
      {
        for (j = l; j < l2; j++)
        {
          for (int i = k; i < k2; i++)
          {
            // The helpers fill and return the same Point, so one object serves every pixel.
            scratchPoint = wrapAroundLeft(i, j, scratchPoint);
            rgb = im.getRGB(scratchPoint.x, scratchPoint.y);
            int r = (rgb & 0xFF0000) >> 16;
            // Weights squared channel values; the square root below turns the sum back into a
            // channel value.
            sumWR += r * r * weight[idx];
            int g = (rgb & 0xFF00) >> 8;
            sumWG += g * g * weight[idx];
            int b = rgb & 0xFF;
            sumWB += b * b * weight[idx];
            idx++;
          }
        }
      }
      else if ((jPart >= this.seam1) && (jPart < this.seam2))
      {
        for (j = l; j < l2; j++)
        {
          for (int i = k; i < k2; i++)
          {
            scratchPoint = wrapAroundRight(i, j, scratchPoint);
            rgb = im.getRGB(scratchPoint.x, scratchPoint.y);
            int r = (rgb & 0xFF0000) >> 16;
            sumWR += r * r * weight[idx];
            int g = (rgb & 0xFF00) >> 8;
            sumWG += g * g * weight[idx];
            int b = rgb & 0xFF;
            sumWB += b * b * weight[idx];
            idx++;
          }
        }
      }
      else if ((jPart >= this.seam2) && (jPart < this.srcWidth))
      {
        for (j = l; j < l2; j++)
        {
          for (int i = k; i < k2; i++)
          {
            scratchPoint = wrapAroundTop(i, j, scratchPoint);
            rgb = im.getRGB(scratchPoint.x, scratchPoint.y);
            int r = (rgb & 0xFF0000) >> 16;
            sumWR += r * r * weight[idx];
            int g = (rgb & 0xFF00) >> 8;
            sumWG += g * g * weight[idx];
            int b = rgb & 0xFF;
            sumWB += b * b * weight[idx];
            idx++;
          }
        }
      }
      else
      {
        // Reached only when jPart fails every range test, e.g. NaN; the sums stay zero and the
        // pixel comes out opaque black.
        try
        {
          throw new Exception(messages[1]);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }

      // Sums below 0.25, including negative ones from negative weights, become 0 before the square
      // root.
      sumWR = sumWR < 0.25D ? 0.0D : Math.sqrt(sumWR);
      sumWG = sumWG < 0.25D ? 0.0D : Math.sqrt(sumWG);
      sumWB = sumWB < 0.25D ? 0.0D : Math.sqrt(sumWB);

      // Adding 0.5 rounds on the int cast; anything above 254.5 becomes 255.
      sumWR = sumWR > 254.5D ? 255.0D : sumWR + 0.5D;
      sumWG = sumWG > 254.5D ? 255.0D : sumWG + 0.5D;
      sumWB = sumWB > 254.5D ? 255.0D : sumWB + 0.5D;

      rgb = (int) sumWR << 16;
      rgb += ((int) sumWG << 8);
      rgb += (int) sumWB;
      // Packs the channels with a fully opaque alpha byte.
      rgb |= 0xFF000000;
    }
    return rgb;
  }

  // 16-bit variant of sampleRgb; the fallback path averages linearly.
  public short[] sampleRgb16(ShortImage im, double longitude, double latitude)
  {
    longitude = TWO_PI - longitude;

    // Result array; the Lanczos path replaces it with the interpolator's array.
    short[] rgb = new short[3];
    double tanLatitude = Math.tan(HALF_PI - latitude);
    double x = 0.0;
    int region = (int) Math.floor((longitude + QUARTER_PI) / HALF_PI) % 4;
    // distance from the face centre; becomes the row inside the face below
    double y = this.halfHeight * tanLatitude /
        Math.cos(longitude - HALF_PI * region);

    if (y >= this.halfHeight) {
      region = 4;
    } else if (y <= -this.halfHeight) {
      region = 5;
    }
    switch (region) {
      case 0:
      case 1:
      case 2:
      case 3:
        x = this.halfHeight * (1.0D + Math.tan(longitude - HALF_PI * region)) -
            0.5D;
        y = this.halfHeight - y + 0.5D;
        break;
      case 4: {
        double distanceRatio = this.halfHeight / tanLatitude;
        x = distanceRatio * Math.sin(longitude) + this.halfHeight - 0.5D;
        y = distanceRatio * Math.cos(longitude) + this.halfHeight - 0.5D;
        break;
      }
      case 5: {
        double distanceRatio = this.halfHeight / tanLatitude;
        x = this.halfHeight - distanceRatio * Math.sin(longitude) - 0.5D;
        y = this.halfHeight + distanceRatio * Math.cos(longitude) - 0.5D;
        break;
      }
    }

    // column in the strip, clamped to the face
    double jPart;
    if (x < 0.0D)
      jPart = region * this.srcHeight;
    else if (x >= this.srcHeight)
      jPart = this.srcHeight - 1 + region * this.srcHeight;
    else
      jPart = x + region * this.srcHeight;

    // row in the strip
    double iPart;
    if (y < 0.0D)
      iPart = 0.0D;
    else if (y >= this.srcHeight)
      iPart = this.srcHeight - 1;
    else
      iPart = y;

    int frac = (int) ((iPart - (int) iPart) * 50.0D) * 50 +
        (int) ((jPart - (int) jPart) * 50.0D);

    boolean useLanczos = false;
    int l = (int) iPart - 1;
    int l2 = l + 4;
    int k = (int) jPart - 1;
    int k2 = k + 4;
    int j;
    int m;

    // Same window placement and seam tests as in sampleRgb.
    if ((l >= 0) && (l2 <= this.srcHeight)) {
      if (((k >= 0) && (k2 <= this.seam1))
          || ((k >= this.seam1) && (k2 <= this.seam2))
          || ((k >= this.seam2) && (k2 <= this.srcWidth))) {
        // the 4x4 window lies inside one part of the strip
        j = 0;
        for (m = l; m < l2; m++) {
          this.sampleRows[j++] = m;
        }
        j = 0;
        for (m = k; m < k2; m++) {
          this.sampleCols[j++] = m;
        }
        rgb = ImageInterpolator.lanczosWindowShorts(im, this.sampleCols, this.sampleRows, frac);
        useLanczos = true;
      } else if ((k2 > this.seam1) && (k < this.seam1 - 1)) {
        // the window wraps around the end of the side faces
        j = 0;
        for (m = l; m < l2; m++) {
          this.sampleRows[j++] = m;
        }
        j = 0;
        for (m = k; m < this.seam1; m++) {
          this.sampleCols[j++] = m;
        }
        for (m = this.seam1; m < k2; m++) {
          this.sampleCols[j++] = m - this.seam1;
        }
        rgb = ImageInterpolator.lanczosWindowShorts(im, this.sampleCols, this.sampleRows, frac);
        useLanczos = true;
      } else if (k < 0) {
        // the window wraps around the start of the side faces
        j = 0;
        for (m = l; m < l2; m++) {
          this.sampleRows[j++] = m;
        }
        j = 0;
        for (m = k; m < 0; m++) {
          this.sampleCols[j++] = m + this.seam1;
        }
        for (m = 0; m < k2; m++) {
          this.sampleCols[j++] = m;
        }
        rgb = ImageInterpolator.lanczosWindowShorts(im, this.sampleCols, this.sampleRows, frac);
        useLanczos = true;
      }
    }

    if (!useLanczos)
    {
      float[] weight = ImageInterpolator.getWeightRow(frac);

      double sumWR = 0.0D;
      double sumWG = 0.0D;
      double sumWB = 0.0D;
      int idx = 0;

      if ((jPart >= 0.0D) && (jPart < this.seam1))
      {
        for (j = l; j < l2; j++)
        {
          for (int i = k; i < k2; i++)
          {
            scratchPoint = wrapAroundLeft(i, j, scratchPoint);
            rgb = im.getPixel(scratchPoint.x, scratchPoint.y);
            // Masking reads each signed short as an unsigned 0..65535 value.
            int r = rgb[0] & 0xFFFF;
            int g = rgb[1] & 0xFFFF;
            int b = rgb[2] & 0xFFFF;
            sumWR += r * weight[idx];
            sumWG += g * weight[idx];
            sumWB += b * weight[idx];
            idx++;
          }
        }
      }
      else if ((jPart >= this.seam1) && (jPart < this.seam2))
      {
        for (j = l; j < l2; j++)
        {
          for (int i = k; i < k2; i++)
          {
            scratchPoint = wrapAroundRight(i, j, scratchPoint);
            rgb = im.getPixel(scratchPoint.x, scratchPoint.y);
            int r = rgb[0] & 0xFFFF;
            int g = rgb[1] & 0xFFFF;
            int b = rgb[2] & 0xFFFF;
            sumWR += r * weight[idx];
            sumWG += g * weight[idx];
            sumWB += b * weight[idx];
            idx++;
          }
        }
      }
      else if ((jPart >= this.seam2) && (jPart < this.srcWidth))
      {
        for (j = l; j < l2; j++)
        {
          for (int i = k; i < k2; i++)
          {
            scratchPoint = wrapAroundTop(i, j, scratchPoint);
            rgb = im.getPixel(scratchPoint.x, scratchPoint.y);
            int r = rgb[0] & 0xFFFF;
            int g = rgb[1] & 0xFFFF;
            int b = rgb[2] & 0xFFFF;
            sumWR += r * weight[idx];
            sumWG += g * weight[idx];
            sumWB += b * weight[idx];
            idx++;
          }
        }
      }
      else
      {
        try
        {
          throw new Exception(messages[1]);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }

      // Clears tiny and negative sums caused by negative weights.
      sumWR = sumWR < 0.25D ? 0.0D : sumWR;
      sumWG = sumWG < 0.25D ? 0.0D : sumWG;
      sumWB = sumWB < 0.25D ? 0.0D : sumWB;

      // Rounds and clamps to the 16-bit maximum 65535.
      sumWR = sumWR > 65534.5D ? 65535.0D : sumWR + 0.5D;
      sumWG = sumWG > 65534.5D ? 65535.0D : sumWG + 0.5D;
      sumWB = sumWB > 65534.5D ? 65535.0D : sumWB + 0.5D;

      // Values above 32767 look negative as a Java short but keep their unsigned bits.
      rgb[0] = ((short) (0xFFFF & (int) sumWR));
      rgb[1] = ((short) (0xFFFF & (int) sumWG));
      rgb[2] = ((short) (0xFFFF & (int) sumWB));
    }
    return rgb;
  }

  // Maps a pixel around the side faces (0-3) to the pixel it falls on,
  // wrapping along the ring of side faces and onto the caps.
  Point wrapAroundLeft(int xPixel, int yPixel, Point p)
  {
    if (p == null)
      p = new Point();

    // Above the side faces: each side face meets a different edge of face 4; with srcHeight 100,
    // (10, -1) becomes (410, 99), (150, -1) becomes (499, 49), (250, -1) becomes (449, 0), and
    // (350, -1) becomes (400, 50).
    if (yPixel < 0) {
      if ((xPixel < this.srcHeight) && (xPixel >= 0)) {
        p.x = (this.seam1 + xPixel);
        p.y = (this.srcHeight + yPixel);
        return p;
      }
      if ((xPixel < 2 * this.srcHeight) && (xPixel >= this.srcHeight)) {
        p.y = (2 * this.srcHeight - xPixel - 1);
        p.x = (this.seam2 + yPixel);
        return p;
      }
      if ((xPixel < 2 * this.srcHeight + this.srcHeight) &&
        (xPixel >= 2 * this.srcHeight))
      {
        p.y = (-yPixel - 1);
        p.x = (this.srcHeight + this.srcWidth - xPixel - 1);
        return p;
      }
      if ((xPixel < this.seam1) && (xPixel >= this.seam1 -
        this.srcHeight))
      {
        p.y = (xPixel - this.seam1 + this.srcHeight);
        p.x = (this.seam1 - yPixel - 1);
        return p;
      }
      // Columns off either end of the ring shift by seam1 and are mapped again.
      if (xPixel >= this.seam1)
        return wrapAroundLeft(xPixel - this.seam1, yPixel, p);
      if (xPixel < 0)
        return wrapAroundLeft(xPixel + this.seam1, yPixel, p);
      try
      {
        throw new Exception(messages[4]);
      } catch (Exception e) {
        e.printStackTrace();
      }
      return p;
    }

    // Below the side faces each face meets an edge of face 5: (10, 100) becomes (510, 0), (150,
    // 100) becomes (599, 50), (250, 100) becomes (549, 99), (350, 100) becomes (500, 49).
    if (yPixel >= this.srcHeight)
    {
      if ((xPixel < this.srcHeight) && (xPixel >= 0)) {
        p.x = (this.seam2 + xPixel);
        p.y = (yPixel - this.srcHeight);
        return p;
      }
      if ((xPixel < 2 * this.srcHeight) && (xPixel >=
        this.srcHeight))
      {
        p.y = (xPixel - this.srcHeight);
        p.x = (this.srcHeight + this.srcWidth - yPixel - 1);
        return p;
      }
      if ((xPixel < this.seam1 - this.srcHeight) &&
        (xPixel >= 2 * this.srcHeight))
      {
        p.y = (2 * this.srcHeight - 1 - yPixel);
        p.x = (8 * this.srcHeight - xPixel - 1);
        return p;
      }
      if ((xPixel < this.seam1) && (xPixel >= this.seam1 -
        this.srcHeight))
      {
        p.y = (this.seam1 - 1 - xPixel);
        p.x = (this.seam1 + yPixel);
        return p;
      }
      if (xPixel >= this.seam1)
        return wrapAroundLeft(xPixel - this.seam1, yPixel, p);
      if (xPixel < 0)
        return wrapAroundLeft(xPixel + this.seam1, yPixel, p);
      try
      {
        throw new Exception(messages[4]);
      } catch (Exception e) {
        e.printStackTrace();
      }
      return p;
    }

    // Inside the side-face rows only the column wraps around the ring: -1 becomes 399 and 400
    // becomes 0 for seam1 400.
    if (xPixel < 0) {
      p.x = (this.seam1 + xPixel);
      p.y = yPixel;
      return p;
    }

    if (xPixel >= this.seam1) {
      p.x = (xPixel - this.seam1);
      p.y = yPixel;
      return p;
    }

    p.x = xPixel;
    p.y = yPixel;
    return p;
  }

  // Maps a pixel around face 4 (between seam1 and seam2) to the pixel it
  // falls on.
  Point wrapAroundRight(int xPixel, int yPixel, Point p)
  {
    if (p == null)
      p = new Point();

    // Inside face 4's columns: above it lies face 2 mirrored, e.g. (410, -1) becomes (289, 0);
    // below it lies face 0, e.g. (410, 100) becomes (10, 0).
    if ((xPixel >= this.seam1) && (xPixel < this.seam2)) {
      if (yPixel < 0) {
        p.y = (-yPixel - 1);
        p.x = (this.srcWidth + this.srcHeight - xPixel - 1);
        return p;
      }
      if (yPixel >= this.srcHeight) {
        p.y = (yPixel - this.srcHeight);
        p.x = (xPixel - this.seam1);
        return p;
      }
      p.y = yPixel;
      p.x = xPixel;
      return p;
    }

    // Left of face 4 lies the top row of face 3: (399, 20) becomes (320, 0) for srcHeight 100.
    if (xPixel <= this.seam1 - 1) {
      if (yPixel < 0) {
        // A diagonal neighbour is restated as a point beside face 4 and mapped again; the
        // recursive call fills p in place, so its return value isn't needed.
        wrapAroundRight(this.seam1 + yPixel, this.seam1 - 1 -
          xPixel, p);
        return p;
      }
      if (yPixel >= this.srcHeight) {
        wrapAroundRight(this.seam1 - this.srcHeight + yPixel, this.seam2 - 1 -
          xPixel, p);
        return p;
      }
      p.y = 0;
      p.x = (this.seam1 - this.srcHeight + yPixel);
      return p;
    }

    // Only two columns past seam2 occur, since the window ends at most at jPart + 2; they map onto
    // face 1's top row, e.g. (500, 30) becomes (169, 0).
    if ((xPixel >= this.seam2) && (xPixel < this.seam2 + 2)) {
      if (yPixel < 0) {
        wrapAroundRight(this.seam2 + yPixel, this.seam2 - 1 -
          xPixel, p);
        return p;
      }
      if (yPixel >= this.srcHeight) {
        wrapAroundRight(this.seam1 + yPixel, this.srcWidth - 1 -
          xPixel, p);
        return p;
      }
      p.y = (xPixel - this.seam2);
      p.x = (2 * this.srcHeight - 1 - yPixel);
      return p;
    }

    try
    {
      throw new Exception(messages[4]);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return p;
  }

  // Maps a pixel around face 5 (from seam2 to the end of the strip) to the
  // pixel it falls on.
  Point wrapAroundTop(int xPixel, int yPixel, Point p)
  {
    if (p == null)
      p = new Point();

    // Inside face 5's columns: above it is face 0's bottom row, e.g. (510, -1) becomes (10, 99);
    // below it is face 2 mirrored, e.g. (549, 100) becomes (250, 99).
    if ((xPixel >= this.seam2) && (xPixel < this.srcWidth)) {
      if (yPixel < 0) {
        p.y = (this.srcHeight + yPixel);
        p.x = (xPixel - this.seam2);
        return p;
      }
      if (yPixel >= this.srcHeight) {
        p.y = (2 * this.srcHeight - 1 - yPixel);
        p.x = (8 * this.srcHeight - 1 - xPixel);
        return p;
      }
      p.y = yPixel;
      p.x = xPixel;
      return p;
    }

    // Left of face 5 lies the bottom row of face 3: (499, 49) becomes (350, 99) for srcHeight 100.
    if (xPixel <= this.seam2 - 1) {
      if (yPixel < 0) {
        // Corner neighbours are restated in face 5's frame and mapped by the recursive call.
        p = wrapAroundTop(this.seam2 - 1 - yPixel, xPixel - this.seam2, p);
        return p;
      }
      if (yPixel >= this.srcHeight) {
        p = wrapAroundTop(this.srcWidth - 1 - yPixel, xPixel - this.seam1, p);
        return p;
      }
      p.y = (this.srcHeight - 1);
      p.x = (this.seam1 - 1 - yPixel);
      return p;
    }

    // Right of the strip lies face 1's bottom row: (600, 50) becomes (150, 99) for srcHeight 100.
    if ((xPixel >= this.srcWidth) && (xPixel < this.srcWidth + 2)) {
      if (yPixel < 0) {
        p = wrapAroundTop(this.srcWidth - 1 - yPixel, xPixel -
          this.srcWidth, p);
        return p;
      }
      if (yPixel >= this.srcHeight) {
        p = wrapAroundTop(this.srcWidth + this.srcHeight - 1 - yPixel, xPixel -
          this.seam2, p);
        return p;
      }
      p.y = (this.srcHeight + this.srcWidth - xPixel - 1);
      p.x = (this.srcHeight + yPixel);
      return p;
    }

    try
    {
      throw new Exception(messages[4]);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return p;
  }

  public static void main(String[] args)
  {
    // Reads the strip named by the first argument and produces a 1000x500 result.
    BufferedImage result = new ImageWarper(500).warp(ImageIoUtil.readImage(args[0]));

    File file = new File(args[1]);
    try {
      // Any FileNotFoundException or IOException from writing is caught and ignored, so nothing is
      // reported.
      ImageUtils.writeFileDefault(file, result, null);
    }
    catch (FileNotFoundException e)
    {
    }
    catch (IOException e)
    {
    }
  }

}
