/*
 * Renders a perspective view of an angular panorama image into an ARGB int buffer, with image
 * columns linear in yaw and rows linear in pitch, and keeps yaw, pitch and field of view within
 * the image's angular limits. configure, which calls reshape, derives the full-circle panorama
 * size, the lookup tables and the limits. setViewSize then allocates the buffer, builds the
 * per-row span tables from sampleScale and clamps the angles, so it must run after configure or
 * reshape. The scroll and zoom setters trace the view's corner rays with computeEdgeSamples and
 * keep a proposed angle only when isInsideView accepts it. refreshPixels runs renderView, which
 * walks each screen row outward from its centre in spans and samples either imagePixels, filled by
 * writePixels, or tiles that loadFrames registers and acquireTile loads on demand into a 150-slot
 * ring. Most methods copy the static PlotRenderer.enabled into a local and branch on it;
 * everything described here is the path taken when that flag is false.
 */
package com.c.a.projection;

import java.awt.Point;

import javax.media.jai.ld;

/**
 * Renders a view of a cylindrical/spherical panorama image into a screen buffer,
 * optionally pulling the source pixels from tiles loaded on demand.
 */
public final class MapProjection extends PlotRenderer {
   /**
    * Rendering mode read by refreshPixels: 1 makes renderView interpolate bilinearly, and any
    * other value takes the nearest sample.
    */
   private int quality = 0;
   private int imageWidth;
   private int imageHeight;
   /**
    * Width in pixels that a full 360-degree panorama would have at this image's angular
    * resolution. It is set by updatePanoramaSize and is the modulus used when wrapping sample
    * columns.
    */
   private int fullWidth;
   /**
    * Always fullWidth / 2, so the 180 degrees of pitch get the same pixels per radian as the 360
    * degrees of yaw.
    */
   private int fullHeight;
   private int viewWidth;
   private int viewHeight;
   private int halfWidth;
   /**
    * After buildSpanTables this holds the number of 4-pixel spans per half row. It is also the
    * index of the centre entry kept at the end of spanDist4 and spanDistFixed4.
    */
   private int spanCount4;
   private int spanCount8;
   private int spanCount16;
   /**
    * Sub-pixel factor (1 << 8 = 256) for the angle and row tables, so every sampled row and column
    * carries 8 fractional bits.
    */
   private int subPixelScale;
   /**
    * Pixels written on each side of the centre per row, (width + 1) >> 1. For an odd width the
    * centre pixel belongs to both halves.
    */
   private int halfWidthCeil;
   private int halfHeight;
   /**
    * Smallest panorama row the view's top edge may reach: the larger of the image's top row and
    * the row for maxPitch, set in configure.
    */
   private int topRow;
   /**
    * Largest panorama row the view's bottom edge may reach: the smaller of minPitchRow and
    * bottomOffset.
    */
   private int bottomRow;
   /**
    * Panorama columns matching minYaw and maxYaw. isInsideView requires the sampled corner columns
    * to stay between them.
    */
   private int leftColumn;
   /**
    * Capped at imageWidth in configure, so the view is never allowed past the image's last real
    * column.
    */
   private int rightColumn;
   private int tilesAcross;
   private int tilesDown;
   private int tileWidth;
   private int tileHeight;
   /**
    * Floor of log2 of the tile width, so column >> tileWidthShift gives the tile column;
    * tileHeightShift does the same for image rows.
    */
   private int tileWidthShift;
   private int tileHeightShift;
   /**
    * fullWidth in 1/256 pixels, the modulus that keeps yawOffset within one panorama width.
    */
   private int fullWidthFixed;
   /**
    * Panorama row just above the image's first row: image row y lies on panorama row y + topOffset
    * + 1, which is the shift setOrigin applies.
    */
   private int topOffset;
   /**
    * Panorama row of the image's last row (imageHeight + topOffset).
    */
   private int bottomOffset;
   private int maxPitchRow;
   private int minPitchRow;
   /**
    * Equal to -256 * (topOffset + 1). It is added to every fixed-point row read from the row
    * tables to turn panorama rows into image rows.
    */
   private int verticalShift;
   private double maxYaw;
   private double minYaw;
   private double yaw;
   private double maxPitch;
   private double minPitch;
   private double pitch;
   private double maxFov;
   private double minFov;
   private double fov = 0.0;
   /**
    * Pitch in radians of the image's top edge; reshape turns it into topOffset.
    */
   private double topAngle;
   /**
    * Pitch limits of plus and minus pi/2 applied by setScrollY and clampView before any edge test.
    */
   private double pitchUpperBound = 1.5707963267948966;
   private double pitchLowerBound = -1.5707963267948966;
   private double pitchCos;
   private double pitchSin;
   private double spareAngle;
   private double focalLength;
   /**
    * Pitch that clampView jumps to and setZoom moves toward when a view no longer fits; chosen in
    * configure.
    */
   private double centerPitch;
   /**
    * Half of the vertical view angle for the current fov: atan(viewHeight * tan(fov / 2) /
    * viewWidth). Kept in step with fov and focalLength by every setter.
    */
   private double halfVerticalFov;
   private double anglePixelScale;
   /**
    * Equal to 2^18 / max(fullWidth, fullHeight). It scales ray coordinates to large integers, so
    * ratios of them index the 4097-entry tables with useful precision; for a 4000-pixel panorama
    * it is 65.536.
    */
   private double sampleScale;
   private double pixelsPerRadian;
   /**
    * pixelsPerRadian times 256, used to turn yaw into a fixed-point column offset.
    */
   private double pixelsPerRadianFixed;
   /**
    * Angular height of the image, derived in reshape so rows and columns have the same pixels per
    * radian.
    */
   private double verticalSpan;
   /**
    * Angular width of the image in radians, stored by setMaxLon; it fixes fullWidth and caps
    * maxYaw.
    */
   private double horizontalSpan;
   /**
    * Per-view-pixel source coordinates read by mapPoint; flush resets them to null.
    */
   private int[] pointMapX;
   private int[] pointMapY;
   /**
    * Buffer index of each row's centre pixel. renderView writes the right half from here toward
    * higher indexes.
    */
   private int[] rowStartRight;
   /**
    * Buffer index of each row's first left-half pixel, from which renderView writes toward lower
    * indexes.
    */
   private int[] rowStartLeft;
   /**
    * Horizontal distance in ray units from the centre column to the end of each 4-pixel span. The
    * extra last entry holds the centre pixel's own distance.
    */
   private int[] spanDist4;
   /**
    * spanDist4 times 4096, so dividing by (x + distance) yields a table index between 0 and 4096.
    */
   private int[] spanDistFixed4;
   private int[] spanDist8;
   private int[] spanDistFixed8;
   private int[] spanDist16;
   private int[] spanDistFixed16;
   /**
    * Pixel counts of the 4-pixel spans stored as negatives, which renderView counts up to zero.
    * The last span may be shorter.
    */
   private int[] spanLength4;
   private int[] spanLength8;
   private int[] spanLength16;
   /**
    * Entry i = 4096 * a / (a + b) holds atan(a / b) in 1/256 panorama columns. This keeps the
    * index finite for any non-negative ratio, with entry 4096 standing for pi/2.
    */
   private int[] angleTable;
   /**
    * Half the panorama width minus the angleTable entry, which measures the same angle from the
    * opposite direction.
    */
   private int[] mirroredAngleTable;
   /**
    * Fixed-point panorama row for an elevation above the horizon; rowTableDown covers elevations
    * below it. Both are clamped to [128, fullHeight * 256 - 1].
    */
   private int[] rowTableUp;
   private int[] rowTableDown;
   /**
    * Maps a wrapped panorama column to an image column: identity for 0 to fullWidth - 1, plus one
    * extra entry repeating the last column so a column + 1 lookup stays in range.
    */
   private int[] columnLookup;
   /**
    * Start index of each image row in imagePixels. The extra entry lets the bilinear path read row
    * + 1 at the last row.
    */
   private int[] rowOffsets;
   /**
    * Filled by computeEdgeSamples: slots 0, 1 and 2 hold the left, centre and right samples of the
    * first view row, and slots 3, 4 and 5 the same for the last row. edgeRows uses the same
    * layout.
    */
   private int[] edgeColumns = new int[6];
   private int[] edgeRows = new int[6];
   private int[] tileOrder;
   /**
    * Output pixels, viewWidth * viewHeight packed ARGB with alpha always 0xff, allocated by
    * setViewSize and returned by getBuffer.
    */
   private int[] viewPixels;
   /**
    * Whole source image, row stride imageWidth, read by renderView when tiled is false.
    */
   private int[] imagePixels;
   /**
    * Entry i holds sqrt(1 + (i / 4096)^2) * 4096, used to compute hypotenuses with integers only.
    */
   private int[] sqrtTable = null;
   /**
    * One TileIndex per frame, indexed like sources. renderView loads a tile through acquireTile
    * whenever its getPixels returns null.
    */
   TileIndex[] tiles;
   /**
    * Ring of cacheSize caches that acquireTile fills in turn.
    */
   TileCache[] tileCaches;
   DataSource[] sources;
   /**
    * Selects tile sampling in renderView; writePixels and reshape without keepTiles clear it, and
    * loadFrames sets it.
    */
   private boolean tiled = false;
   int cacheSize;
   /**
    * Slot most recently used by acquireTile. The starting value of -1 makes the first load go to
    * slot 0.
    */
   int cacheCursor = -1;
   int[] extraIndices;
   int spareCount;
   int tileCount;
   /**
    * tileWidth - 1, passed to TileIndex.sample; it equals the remainder by tileWidth only for
    * power-of-two widths.
    */
   int tileWidthMask;
   int tileHeightMask;
   /**
    * First tile index of each tile row, r * tilesAcross, used by tileIndex.
    */
   int[] tileRowStarts;

   public MapProjection() {
      // The square-root table depends on no image or view size, so it is built once here and flush
      // leaves it in place.
      buildSqrtTable();
   }

   /**
    * Stores the rendering mode for refreshPixels and returns it unchanged.
    */
   public int indexAt(int quality) {
      this.quality = quality;
      return quality;
   }

   public void loadFrames(DataSource[] frames, int tileColumns, int widthHint, int heightHint) {
      boolean enabled = PlotRenderer.enabled;
      // Widest fov the view's aspect allows, also capped by the yaw range; for an 800x600 view
      // with a full circle of yaw this is 2 * atan(4/3), about 1.855 radians.
      double fovLimit = Math.min(Math.atan((double) viewWidth / viewHeight) * 2.0, maxYaw - minYaw);
      double currentMax = maxFov;
      int cmp = currentMax > fovLimit ? 1 : currentMax == fovLimit ? 0 : -1;
      if (!enabled) {
         if (cmp > 0) {
            maxFov = fovLimit;
         }
         // Re-fits the current angles to the possibly lowered maxFov before the tile state is
         // built.
         clampView(yaw, pitch, fov);
         // Releasing imagePixels leaves tiles as the only pixel source, so tiled is set on the
         // next lines.
         imagePixels = null;
         sources = frames;
         tiled = true;
         tilesAcross = tileColumns;
         // Integer division: 32 frames with 8 columns give 4 tile rows. Surplus frames still get a
         // TileIndex because tiles is sized by frames.length.
         tilesDown = frames.length / tileColumns;
         cmp = (frames.length >> 1) + Math.max(tileColumns, tilesDown);
      }
      int estimate = cmp;
      // Tile sizes are whole divisions of the image, e.g. 4096 / 8 = 512. The shifts and masks
      // below match division and remainder only for powers of two.
      tileWidth = imageWidth / tileColumns;
      tileHeight = imageHeight / tilesDown;
      tileWidthMask = tileWidth - 1;
      tileHeightMask = tileHeight - 1;
      tileCount = tileWidth * tileHeight;
      // Each entry is the previous one plus tileColumns, so entry r is r * tileColumns.
      tileRowStarts = new int[tilesDown];
      tileRowStarts[0] = 0;
      int position = 1;
      while (true) {
         if (position < tilesDown) {
            tileRowStarts[position] = tileColumns + tileRowStarts[position - 1];
            position++;
            if (enabled) {
               break;
            }
            if (!enabled) {
               continue;
            }
         }
         // log2 rounds down, so a 600-pixel tile width gives shift 9 and addresses 512-pixel
         // tiles.
         tileWidthShift = log2(tileWidth);
         tileHeightShift = log2(tileHeight);
         position = frames.length;
         // acquireTile cycles through these 150 slots, so each new load after the 150th reuses a
         // slot and clears the tile that slot last served.
         cacheSize = 150;
         tileCaches = new TileCache[cacheSize];
         break;
      }
      int cacheIndex = 0;
      while (true) {
         if (cacheIndex < cacheSize) {
            tileCaches[cacheIndex] = new TileCache(this);
            cacheIndex++;
            if (enabled) {
               break;
            }
            if (!enabled) {
               continue;
            }
         }
         // Sized to the frame count so any index from tileIndex selects both a TileIndex and its
         // DataSource.
         tiles = new TileIndex[position];
         break;
      }
      int tile = 0;
      while (true) {
         if (tile < position) {
            int left = tile % tileColumns * tileWidth;
            int right = tile % tileColumns * tileWidth + tileWidth - 1;
            int top = tile / tileColumns * tileHeight + topOffset + 1;
            int bottom = tile / tileColumns * tileHeight + tileHeight + topOffset;
            tiles[tile] = new TileIndex(this);
            tile++;
            if (enabled) {
               break;
            }
            if (!enabled) {
               continue;
            }
         }
         // Needs tilesAcross and tilesDown, which are set above.
         buildTileOrder();
         // Requests a collection now that imagePixels has been released and new tile structures
         // have been created.
         System.gc();
         break;
      }
      if (ld.w != 0) {
         PlotRenderer.enabled = !enabled;
      }
   }

   public double getScrollY() {
      return pitch;
   }

   public double getZoom() {
      return fov;
   }

   public double getScrollX() {
      return yaw;
   }

   /**
    * Counts halvings until one or less remains, giving floor(log2): 512 gives 9, 600 gives 9, and
    * 0 or 1 give 0.
    */
   private int log2(int value) {
      boolean enabled = PlotRenderer.enabled;
      int remaining = value;
      int shift = 0;
      int half;
      while (remaining > 1) {
         half = remaining >> 1;
         if (enabled) {
            return half;
         }
         remaining = half;
         shift++;
         if (enabled) {
            break;
         }
      }
      half = shift;
      return half;
   }

   /**
    * Reduces a column by whole multiples of tilesAcross: with 8 columns, 11 becomes 3. Negative
    * values come back unchanged.
    */
   private int wrapColumn(int column) {
      boolean enabled = PlotRenderer.enabled;
      int reduced;
      while (column >= tilesAcross) {
         reduced = column - tilesAcross;
         if (enabled) {
            return reduced;
         }
         column = reduced;
         if (enabled) {
            break;
         }
      }
      reduced = column;
      return reduced;
   }

   /**
    * Same reduction by tilesDown for tile rows.
    */
   private int wrapRow(int row) {
      boolean enabled = PlotRenderer.enabled;
      int reduced;
      while (row >= tilesDown) {
         reduced = row - tilesDown;
         if (enabled) {
            return reduced;
         }
         row = reduced;
         if (enabled) {
            break;
         }
      }
      reduced = row;
      return reduced;
   }

   /**
    * Copies a width x height block, packed with row stride width, into the source image at (x, y).
    * imagePixels must exist, which means a reshape without keepTiles and no later loadFrames.
    */
   public void writePixels(int[] source, int x, int y, int width, int height) {
      boolean enabled = PlotRenderer.enabled;
      // Switches renderView back to imagePixels, since the pixels now live there.
      tiled = false;
      int line = 0;
      while (line < height) {
         // Source row line starts at line * width; it lands at column x of image row y + line.
         System.arraycopy(source, line * width, imagePixels, x + (line + y) * imageWidth, width);
         line++;
         if (enabled) {
            break;
         }
      }
   }

   /**
    * Normalises a proposed yaw, tests it with the current pitch and zoom, and returns the yaw in
    * force afterwards, which is the old one if the test fails.
    */
   public double setScrollX(double angle) {
      boolean enabled = PlotRenderer.enabled;
      double current;
      MapProjection target;
      while (true) {
         wrap: {
            normalize: {
               // Repeated subtraction and addition bring the angle into [0, 2pi]: 7.0 becomes
               // about 0.717 and -1.0 about 5.283. Exactly 2pi is kept as is.
               if (angle > 6.283185307179586) {
                  angle -= 6.283185307179586;
                  if (enabled) {
                     break normalize;
                  }
                  if (!enabled) {
                     continue;
                  }
               }
               while (angle < 0.0) {
                  angle += 6.283185307179586;
                  if (enabled) {
                     break wrap;
                  }
                  if (enabled) {
                     break;
                  }
               }
            }
            current = yaw;
            if (enabled) {
               return current;
            }
            // An unchanged yaw skips the trace. A different one overwrites edgeColumns and
            // edgeRows even if it is later rejected.
            if (current != angle) {
               computeEdgeSamples(viewHeight, halfHeight, sampleScale, fullWidth, imageHeight, focalLength, pitch,
                     pitchSin, pitchCos, halfVerticalFov, angle, verticalShift, columnLookup);
               target = this;
               if (enabled) {
                  break;
               }
               // Yaw changes only when every sampled corner lies within the allowed rows and
               // columns.
               if (target.isInsideView()) {
                  yaw = angle;
               }
            }
         }
         target = this;
         break;
      }
      current = target.yaw;
      return current;
   }

   /**
    * Pitch beyond plus or minus pi/2 is clamped and applied without an edge test; an in-range
    * pitch is traced and kept only if the view still fits. Returns the resulting pitch.
    */
   public double setScrollY(double angle) {
      boolean enabled = PlotRenderer.enabled;
      double current = pitch;
      if (!enabled) {
         MapProjection target;
         done: {
            if (current != angle) {
               double upper = pitchUpperBound;
               int cmp = angle > upper ? 1 : angle == upper ? 0 : -1;
               double cos;
               cosine: {
                  if (!enabled) {
                     // Above the upper bound the pitch is pinned, and its sine and cosine are
                     // cached for renderView.
                     if (cmp > 0) {
                        pitch = pitchUpperBound;
                        pitchCos = Math.cos(pitch);
                        pitchSin = Math.sin(pitch);
                        if (!enabled) {
                           target = this;
                           break done;
                        }
                     }
                     cos = angle;
                     if (enabled) {
                        break cosine;
                     }
                     double lower = pitchLowerBound;
                     cmp = cos < lower ? -1 : cos == lower ? 0 : 1;
                  }
                  // Below the lower bound the same pinning happens at -pi/2.
                  if (cmp < 0) {
                     pitch = pitchLowerBound;
                     pitchCos = Math.cos(pitch);
                     pitchSin = Math.sin(pitch);
                     if (!enabled) {
                        target = this;
                        break done;
                     }
                  }
                  cos = Math.cos(angle);
               }
               double cosValue = cos;
               double sin = Math.sin(angle);
               // Traces the proposed pitch with its own sine and cosine but the current yaw and
               // zoom.
               computeEdgeSamples(viewHeight, halfHeight, sampleScale, fullWidth, imageHeight, focalLength, angle, sin,
                     cosValue, halfVerticalFov, yaw, verticalShift, columnLookup);
               target = this;
               if (!enabled) {
                  // The sine and cosine are stored together with pitch, so renderView and later
                  // traces never use trig values of a different pitch.
                  if (target.isInsideView()) {
                     pitch = angle;
                     pitchCos = cosValue;
                     pitchSin = sin;
                  }
                  target = this;
               }
            } else {
               target = this;
            }
         }
         current = target.pitch;
      }
      return current;
   }

   /**
    * Out-of-range zoom angles are clamped and applied directly. An in-range angle is tried first
    * at the current pitch and then at a pitch moved toward centerPitch. Returns the resulting fov.
    */
   public double setZoom(double angle) {
      boolean enabled = PlotRenderer.enabled;
      double current = fov;
      if (!enabled) {
         done: {
            if (current != angle) {
               double upper = maxFov;
               int cmp = angle > upper ? 1 : angle == upper ? 0 : -1;
               if (!enabled) {
                  // Example for 800x600 with maxFov 1.855: focalLength becomes 400 / tan(0.927),
                  // which is about 300, and halfVerticalFov becomes about 0.785.
                  if (cmp > 0) {
                     fov = maxFov;
                     halfVerticalFov = Math.atan(viewHeight * Math.tan(fov * 0.5) / viewWidth);
                     focalLength = halfWidth / Math.tan(fov * 0.5);
                     if (!enabled) {
                        break done;
                     }
                  }
                  double lower = minFov;
                  cmp = angle < lower ? -1 : angle == lower ? 0 : 1;
               }
               if (!enabled) {
                  if (cmp < 0) {
                     fov = minFov;
                     halfVerticalFov = Math.atan(viewHeight * Math.tan(fov * 0.5) / viewWidth);
                     focalLength = halfWidth / Math.tan(fov * 0.5);
                     if (!enabled) {
                        break done;
                     }
                  }
                  cmp = halfWidth;
               }
               // For fov 1.2 on 800x600: focal = 400 / tan(0.6), about 584.7, and verticalHalf =
               // atan(0.75 * tan(0.6)), about 0.474.
               double focal = cmp / Math.tan(angle * 0.5);
               double verticalHalf = Math.atan(viewHeight * Math.tan(angle * 0.5) / viewWidth);
               computeEdgeSamples(viewHeight, halfHeight, sampleScale, fullWidth, imageHeight, focal, pitch, pitchSin,
                     pitchCos, verticalHalf, yaw, verticalShift, columnLookup);
               MapProjection target = this;
               if (!enabled) {
                  // Accepts the zoom only if the unchanged pitch still keeps all corners inside.
                  if (target.isInsideView()) {
                     focalLength = focal;
                     fov = angle;
                     halfVerticalFov = verticalHalf;
                     if (!enabled) {
                        break done;
                     }
                  }
                  target = this;
               }
               // The zoomed view does not fit: shift the pitch towards the centre and retry.
               double adjusted = target.pitch;
               double center = this.centerPitch;
               // The pitch moves by twice the growth of the vertical half-angle: going from fov
               // 1.0 to 1.2 on 800x600 takes it from 0.389 to 0.474, a shift of about 0.170. The
               // move is down when the pitch is above centerPitch, up when below, and nothing when
               // equal.
               int side = adjusted > center ? 1 : adjusted == center ? 0 : -1;
               double cos;
               cosine: {
                  shift: {
                     if (!enabled) {
                        if (side > 0) {
                           adjusted -= (verticalHalf - halfVerticalFov) * 2.0;
                           if (!enabled) {
                              break shift;
                           }
                        }
                        cos = adjusted;
                        if (enabled) {
                           break cosine;
                        }
                        double centerAgain = this.centerPitch;
                        side = cos < centerAgain ? -1 : cos == centerAgain ? 0 : 1;
                     }
                     if (side < 0) {
                        adjusted += (verticalHalf - halfVerticalFov) * 2.0;
                     }
                  }
                  cos = Math.cos(adjusted);
               }
               double cosValue = cos;
               double sin = Math.sin(adjusted);
               // Focal length for the retried pitch, derived from the view width rather than the
               // stored halfWidth.
               double shiftedFocal = viewWidth * 0.5 / Math.tan(angle * 0.5);
               computeEdgeSamples(viewHeight, halfHeight, sampleScale, fullWidth, imageHeight, shiftedFocal, adjusted,
                     sin, cosValue, verticalHalf, yaw, verticalShift, columnLookup);
               MapProjection checked = this;
               if (!enabled) {
                  // The shifted attempt changes fov, pitch and focal length together; if it also
                  // fails, nothing changes and the old fov is returned.
                  if (checked.isInsideView() || enabled) {
                     focalLength = shiftedFocal;
                     fov = angle;
                     pitch = adjusted;
                     pitchCos = cosValue;
                     pitchSin = sin;
                     checked = this;
                     checked.halfVerticalFov = verticalHalf;
                  }
               } else {
                  checked.halfVerticalFov = verticalHalf;
               }
            }
         }
         current = fov;
      }
      return current;
   }

   public int[] getBuffer() {
      return viewPixels;
   }

   /**
    * Stores the view size, allocates the output buffer and span tables, and re-clamps the angles
    * for the new aspect ratio.
    */
   public void setViewSize(int width, int height) {
      boolean enabled = PlotRenderer.enabled;
      this.viewWidth = width;
      this.viewHeight = height;
      MapProjection target = this;
      int checkedHeight;
      MapProjection current;
      sizes: {
         if (!enabled) {
            if (target.viewWidth >= 0) {
               checkedHeight = this.viewHeight;
               if (enabled) {
                  break sizes;
               }
               // A negative dimension zeroes both, so the buffer is empty and no span tables are
               // built.
               if (checkedHeight < 0) {
                  this.viewWidth = 0;
                  target = this;
                  target.viewHeight = 0;
               }
            } else {
               this.viewWidth = 0;
               target = this;
               target.viewHeight = 0;
            }
         } else {
            target.viewHeight = 0;
         }
         viewPixels = new int[this.viewWidth * this.viewHeight];
         // An 801-pixel width gives halfWidthCeil 401 and halfWidth 400; an 800-pixel width gives
         // 400 for both.
         halfWidthCeil = this.viewWidth + 1 >> 1;
         halfWidth = this.viewWidth / 2;
         halfHeight = this.viewHeight / 2;
         current = this;
         if (enabled) {
            current.clampView(yaw, pitch, fov);
            return;
         }
         checkedHeight = current.viewHeight;
      }
      // Span tables use sampleScale, which only reshape sets, so reshape or configure must have
      // run first for the steps to be meaningful.
      if (checkedHeight > 0) {
         buildSpanTables(sampleScale, this.viewWidth, this.viewHeight);
      }
      current = this;
      // Re-fits yaw, pitch and fov to the new size, since halfWidth and the span tables changed.
      current.clampView(yaw, pitch, fov);
   }

   public boolean reshape(int width, int height, boolean keepTiles) {
      boolean enabled = PlotRenderer.enabled;
      boolean rejected = false;
      // acceptsSize returns true for every size, so this branch always applies.
      boolean accepted = acceptsSize(width, height);
      if (!enabled) {
         if (accepted) {
            this.imageWidth = width;
            imageHeight = height;
            // Everything after this depends on fullWidth and fullHeight, so the panorama size is
            // recomputed first.
            updatePanoramaSize();
            if (!enabled) {
               // With keepTiles the existing imagePixels reference is kept and tiles stay the
               // source; otherwise a fresh image buffer replaces it.
               if (keepTiles) {
                  tiled = true;
                  if (enabled) {
                     tiled = false;
                     imagePixels = new int[this.imageWidth * imageHeight];
                  }
               } else {
                  tiled = false;
                  imagePixels = new int[this.imageWidth * imageHeight];
               }
            } else {
               imagePixels = new int[this.imageWidth * imageHeight];
            }
            // Gives rows the same angle per pixel as columns: a 4000x1000 image spanning 2pi
            // covers pi/2 vertically.
            verticalSpan = imageHeight * horizontalSpan / this.imageWidth;
            pixelsPerRadian = fullWidth / 6.283185307179586;
            pixelsPerRadianFixed = pixelsPerRadian * 256.0;
            // The tables are sized by the full panorama, not the image, because sample positions
            // are computed in panorama coordinates.
            buildAngleTables(fullWidth, fullHeight);
            // Example: fullWidth 4000 gives 262144 / 4000 = 65.536.
            sampleScale = 262144.0 / Math.max(fullWidth, fullHeight);
            pixelsPerRadian = fullWidth / 6.283185307179586;
            pixelsPerRadianFixed = pixelsPerRadian * 256.0;
            // Example: fullHeight 2000 and topAngle pi/4 give (int)(1000 - 500 + 0.5) - 1 = 499,
            // so image row 0 lies on panorama row 500.
            topOffset = (int) (fullHeight / 2 - fullHeight * topAngle / 3.141592653589793 + 0.5) - 1;
            // Continuing the example: -256 * 500 = -128000 moves fixed-point panorama rows onto
            // image rows.
            verticalShift = -subPixelScale * (topOffset + 1);
            bottomOffset = imageHeight + topOffset;
            boolean result = true;
            return true;
         }
         accepted = rejected;
      }
      return accepted;
   }

   /**
    * This projects image pixel (x, y) with the current view, after shifting y by topOffset + 1
    * into panorama rows. The result is read from originX and originY.
    */
   public void setOrigin(int x, int y) {
      projectToScreen(x, y + topOffset + 1, yaw, pitch, imageWidth, imageHeight, horizontalSpan, verticalSpan,
            focalLength, fullHeight, viewWidth, viewHeight);
   }

   // Projects an image position onto the screen; the result is stored in originX and originY.
   private void projectToScreen(int column, int row, double yawAngle, double pitchAngle, int width, int height,
         double hSpan, double vSpan, double focal, int fullRows, int outWidth, int outHeight) {
      // Maps a point in image coordinates to view pixel coordinates by comparing its direction
      // with the viewing direction.
      boolean enabled = PlotRenderer.enabled;
      // Yaw is counted from image column 0 and heading from the image centre, so at yaw pi the
      // view faces the centre column.
      double heading = yawAngle - 3.141592653589793;
      double cos = Math.cos(heading);
      double sin = Math.sin(heading);
      double pitchCosine = Math.cos(pitchAngle);
      double pitchSine = Math.sin(pitchAngle);
      int cmp = pitchSine > 1.0 ? 1 : pitchSine == 1.0 ? 0 : -1;
      if (!enabled) {
         // A pitch of exactly plus or minus pi/2 is moved one degree inward, so pitchCosine in the
         // final division is never zero.
         if (cmp == 0) {
            pitchSine = Math.sin(pitchAngle - 0.017453292519943295);
            pitchCosine = Math.cos(pitchAngle - 0.017453292519943295);
         }
         cmp = pitchSine > -1.0 ? 1 : pitchSine == -1.0 ? 0 : -1;
      }
      if (!enabled) {
         if (cmp == 0) {
            pitchSine = Math.sin(pitchAngle + 0.017453292519943295);
            pitchCosine = Math.cos(pitchAngle + 0.017453292519943295);
         }
         cmp = column;
      }
      // Longitude is 0 at the image's centre column and latitude is 0 at the panorama's middle
      // row, each scaled by the angular span per pixel.
      double longitude = (cmp - width / 2.0) / width * hSpan;
      double latitude = (fullRows / 2.0 - row) / height * vSpan;
      double lonCos = Math.cos(longitude);
      double lonSin = Math.sin(longitude);
      double latCos = Math.cos(latitude);
      double latSin = Math.sin(latitude);
      // depth is the cosine between the view direction and the point. A point behind the viewer,
      // or a NaN depth, leaves originX and originY unchanged.
      double depth = cos * pitchCosine * lonCos * latCos + sin * pitchCosine * lonSin * latCos + pitchSine * latSin;
      double numerator = depth;
      double denominator = 0.0;
      if (!enabled) {
         if (!(numerator >= denominator)) {
            return;
         }
         numerator = focal;
         denominator = depth;
      }
      // Perspective scale: a point straight ahead (depth 1) is drawn at focal-length distance.
      double scale = numerator / denominator;
      double elevation = scale * latSin;
      // Example: yaw pi, pitch 0 and the centre pixel give heading 0, longitude 0 and depth 1, so
      // originX = outWidth / 2.
      originX = (int) (scale * latCos * Math.sin(longitude - heading) + outWidth / 2.0);
      // In the same example elevation and pitchSine are 0, so originY = outHeight / 2.
      originY = (int) (outHeight / 2.0 - (int) ((elevation - focal * pitchSine) / pitchCosine));
   }

   /**
    * Returns null while either coordinate table is null. Otherwise x and y must lie within the
    * view, since the index is x + y * viewWidth.
    */
   public Point mapPoint(int x, int y) {
      int[] map = this.pointMapX;
      if (!PlotRenderer.enabled) {
         if (map == null) {
            return null;
         }
         map = pointMapY;
      }
      if (map != null) {
         int index = x + y * viewWidth;
         int mappedX = this.pointMapX[index];
         int mappedY = pointMapY[index];
         return new Point(mappedX, mappedY);
      }
      return null;
   }

   public void setBuffer(int[] buffer) {
   }

   public void setPalette(int[] palette) {
   }

   /**
    * Draws into viewPixels with the current state and returns null; callers read the result
    * through getBuffer. rowOffsets serves as the row-start table.
    */
   public int[] refreshPixels() {
      renderView(viewHeight, halfHeight, sampleScale, fullWidth, imageHeight, focalLength, pitch, pitchSin, pitchCos,
            halfVerticalFov, yaw, quality, verticalShift, tiled, tileWidthShift, rowOffsets, columnLookup, tiles,
            sources, tileCaches, tileHeightShift, imageWidth, tileRowStarts, tileHeightMask, tileWidthMask);
      return null;
   }

   /**
    * After this, reshape and setViewSize (and loadFrames for tiled sources) must run again before
    * rendering; sqrtTable is kept because only the constructor builds it.
    */
   public void flush() {
      imagePixels = null;
      viewPixels = null;
      pointMapX = null;
      pointMapY = null;
      rowStartRight = null;
      rowStartLeft = null;
      spanDist4 = null;
      spanDistFixed4 = null;
      spanDist8 = null;
      spanDistFixed8 = null;
      spanDist16 = null;
      spanDistFixed16 = null;
      spanLength4 = null;
      spanLength8 = null;
      spanLength16 = null;
      angleTable = null;
      mirroredAngleTable = null;
      rowTableUp = null;
      rowTableDown = null;
      columnLookup = null;
      rowOffsets = null;
      edgeColumns = null;
      edgeRows = null;
      // Fresh six-slot arrays are needed because computeEdgeSamples writes into them without
      // checking for null.
      edgeColumns = new int[6];
      edgeRows = new int[6];
      tileCaches = null;
      tileOrder = null;
      tiles = null;
      extraIndices = null;
      System.gc();
   }

   /**
    * Applies all limits in dependency order: the spans feed reshape, reshape feeds the row limits
    * and centerPitch, and the yaw limits feed the fov limits. The initial angles are stored
    * unclamped.
    */
   public void configure(int width, int height, int offsetX, int offsetY, double maxPitchAngle,
         double minPitchAngle, double maxYawAngle, double minYawAngle, double maxFovAngle, double minFovAngle,
         double spanAngle, double topAngleValue, double initialFov, double initialPitch, double initialYaw,
         int flags, boolean keepTiles) {
      boolean enabled = PlotRenderer.enabled;
      // horizontalSpan and topAngle must be set before reshape, since updatePanoramaSize and
      // topOffset read them.
      setMaxLon(spanAngle);
      setHorizontalFov(topAngleValue);
      setMaxLat(maxPitchAngle);
      setMinLat(minPitchAngle);
      reshape(width, height, keepTiles);
      // Same row formula as topOffset: with fullHeight 2000, maxPitch pi/4 gives 499 and minPitch
      // -pi/4 gives 1499.
      maxPitchRow = (int) (fullHeight * 0.5 - fullHeight * maxPitch / 3.141592653589793 + 0.5) - 1;
      minPitchRow = (int) (fullHeight * 0.5 - fullHeight * minPitch / 3.141592653589793 + 0.5) - 1;
      MapProjection first = this;
      int top;
      if (!enabled) {
         // The stricter of the pitch limit and the image edge wins: maxPitchRow 300 with topOffset
         // 499 gives topRow 499.
         if (first.maxPitchRow > topOffset) {
            top = maxPitchRow;
         } else {
            first = this;
            top = first.topOffset;
         }
      } else {
         top = first.topOffset;
      }
      this.topRow = top;
      MapProjection second = this;
      int bottom;
      if (!enabled) {
         // Likewise the smaller row wins at the bottom.
         if (second.minPitchRow < bottomOffset) {
            bottom = minPitchRow;
         } else {
            second = this;
            bottom = second.bottomOffset;
         }
      } else {
         bottom = second.bottomOffset;
      }
      bottomRow = bottom;
      int spareRows = fullHeight - topOffset - 1 - imageHeight;
      // Selects centerPitch. If the image reaches the panorama's last row but not its first and
      // yaw covers exactly 2pi, it is -pi/2. If it reaches the first row but not the last with
      // full yaw, it is +pi/2. Otherwise it is the midpoint of min(topAngle, maxPitch) and
      // max(topAngle - verticalSpan, minPitch): pi/4 and -pi/4 give 0.
      int probe = bottomRow + 1;
      int limit = fullHeight;
      center: {
         MapProjection target;
         limits: {
            if (!enabled) {
               span: {
                  if (probe == limit) {
                     probe = this.topRow;
                     limit = -1;
                     if (enabled) {
                        break limits;
                     }
                     if (probe != limit) {
                        double yawRange = maxYawAngle - minYawAngle;
                        probe = yawRange > 6.283185307179586 ? 1 : yawRange == 6.283185307179586 ? 0 : -1;
                        if (enabled) {
                           break span;
                        }
                        if (probe == 0) {
                           centerPitch = -1.5707963267948966;
                           if (!enabled) {
                              break center;
                           }
                           int counter = ld.w;
                           counter++;
                           ld.w = counter;
                        }
                     }
                  }
                  target = this;
                  if (enabled) {
                     target.centerPitch = (Math.min(topAngle, maxPitchAngle)
                           + Math.max(topAngle - verticalSpan, minPitchAngle)) * 0.5;
                     break center;
                  }
                  probe = target.bottomRow;
               }
               limit = fullHeight - 1;
            }
         }
         if (probe != limit) {
            target = this;
            if (enabled) {
               target.centerPitch = (Math.min(topAngle, maxPitchAngle)
                     + Math.max(topAngle - verticalSpan, minPitchAngle)) * 0.5;
            } else if (target.topRow == -1 && maxYawAngle - minYawAngle == 6.283185307179586) {
               centerPitch = 1.5707963267948966;
               if (enabled) {
                  target = this;
                  target.centerPitch = (Math.min(topAngle, maxPitchAngle)
                        + Math.max(topAngle - verticalSpan, minPitchAngle)) * 0.5;
               }
            } else {
               target = this;
               target.centerPitch = (Math.min(topAngle, maxPitchAngle)
                     + Math.max(topAngle - verticalSpan, minPitchAngle)) * 0.5;
            }
         } else {
            target = this;
            target.centerPitch = (Math.min(topAngle, maxPitchAngle)
                  + Math.max(topAngle - verticalSpan, minPitchAngle)) * 0.5;
         }
      }
      // Yaw limits are applied after centerPitch, whose full-circle tests use the raw arguments.
      setMaxYaw(maxYawAngle);
      setMinYaw(minYawAngle);
      // Example: fullWidth 4000 with yaw limits 0 and pi gives columns 0 and 2000.
      leftColumn = (int) (fullWidth * minYaw / 6.283185307179586 + 0.5);
      this.rightColumn = (int) (fullWidth * maxYaw / 6.283185307179586 + 0.5);
      MapProjection bound = this;
      int right;
      if (!enabled) {
         if (bound.rightColumn < imageWidth) {
            right = this.rightColumn;
         } else {
            bound = this;
            right = bound.imageWidth;
         }
      } else {
         right = bound.imageWidth;
      }
      this.rightColumn = right;
      // The fov cap depends on maxYaw - minYaw, so it must follow the yaw setters.
      setMaxFov(maxFovAngle);
      setMinFov(minFovAngle);
      // These values are not checked here; setViewSize or loadFrames later pass them through
      // clampView.
      yaw = initialYaw;
      pitch = initialPitch;
      fov = initialFov;
   }

   /**
    * Clamps to [0, 2pi] and then to horizontalSpan: 7.0 with a span of pi becomes pi.
    */
   private void setMaxYaw(double angle) {
      boolean enabled = PlotRenderer.enabled;
      int cmp = angle > 6.283185307179586 ? 1 : angle == 6.283185307179586 ? 0 : -1;
      if (!enabled) {
         if (cmp > 0) {
            angle = 6.283185307179586;
         }
         cmp = angle < 0.0 ? -1 : angle == 0.0 ? 0 : 1;
      }
      double clamped;
      if (!enabled) {
         if (cmp < 0) {
            angle = 0.0;
         }
         clamped = angle;
         if (enabled) {
            angle = clamped;
            maxYaw = angle;
            return;
         }
         double span = this.horizontalSpan;
         cmp = clamped > span ? 1 : clamped == span ? 0 : -1;
      }
      if (cmp > 0) {
         clamped = this.horizontalSpan;
         angle = clamped;
      }
      maxYaw = angle;
   }

   /**
    * Clamps to [0, 2pi] only; it is not compared with maxYaw.
    */
   private void setMinYaw(double angle) {
      boolean enabled = PlotRenderer.enabled;
      int cmp = angle > 6.283185307179586 ? 1 : angle == 6.283185307179586 ? 0 : -1;
      double clamped;
      if (!enabled) {
         if (cmp > 0) {
            angle = 6.283185307179586;
         }
         clamped = angle;
         if (enabled) {
            angle = clamped;
            minYaw = angle;
            return;
         }
         cmp = clamped < 0.0 ? -1 : clamped == 0.0 ? 0 : 1;
      }
      if (cmp < 0) {
         clamped = 0.0;
         angle = clamped;
      }
      minYaw = angle;
   }

   /**
    * Values above pi become pi; other values are stored as given.
    */
   private void setMaxLat(double angle) {
      MapProjection target = this;
      double value = angle;
      if (!PlotRenderer.enabled) {
         target.maxPitch = value;
         if (!(angle > 3.141592653589793)) {
            return;
         }
         target = this;
         value = 3.141592653589793;
      }
      target.maxPitch = value;
   }

   /**
    * Values below -pi become -pi; other values are stored as given.
    */
   private void setMinLat(double angle) {
      MapProjection target = this;
      double value = angle;
      if (!PlotRenderer.enabled) {
         target.minPitch = value;
         if (!(angle < -3.141592653589793)) {
            return;
         }
         target = this;
         value = -3.141592653589793;
      }
      target.minPitch = value;
   }

   /**
    * Caps the widest zoom at 150 degrees (5pi/6) or the yaw range, whichever is smaller: a yaw
    * range of pi/2 gives maxFov pi/2.
    */
   private void setMaxFov(double angle) {
      maxFov = angle;
      double limit = Math.min(2.6179938779914944, maxYaw - minYaw);
      if (angle > limit) {
         maxFov = limit;
      }
   }

   /**
    * Raises any value below 30 degrees (pi/6) to 30 degrees.
    */
   private void setMinFov(double angle) {
      MapProjection target = this;
      double value = angle;
      if (!PlotRenderer.enabled) {
         target.minFov = value;
         if (!(angle < 0.5235987755982988)) {
            return;
         }
         target = this;
         value = 0.5235987755982988;
      }
      target.minFov = value;
   }

   /**
    * Stores the pitch of the image's top edge in topAngle.
    */
   private void setHorizontalFov(double angle) {
      topAngle = angle;
   }

   private void setMaxLon(double horizontalSpan) {
      this.horizontalSpan = horizontalSpan;
   }

   // Normalises and limits the view angles, re-centring the view if it leaves the image.
   private void clampView(double yawAngle, double pitchAngle, double fovAngle) {
      // Works on local copies and writes yaw, pitch, fov, the trig values and focal length back
      // together at the end.
      boolean enabled = PlotRenderer.enabled;
      int cmp;
      while (true) {
         bounded: {
            normalize: {
               // Yaw is normalised to [0, 2pi] the same way as in setScrollX.
               if (yawAngle > 6.283185307179586) {
                  yawAngle -= 6.283185307179586;
                  if (enabled) {
                     break normalize;
                  }
                  if (!enabled) {
                     continue;
                  }
               }
               while (yawAngle < 0.0) {
                  yawAngle += 6.283185307179586;
                  if (enabled) {
                     break bounded;
                  }
                  if (enabled) {
                     break;
                  }
               }
            }
            // fov is clamped to [minFov, maxFov] before the view geometry is derived from it.
            double lower = minFov;
            cmp = fovAngle < lower ? -1 : fovAngle == lower ? 0 : 1;
            if (enabled) {
               break;
            }
            if (cmp < 0) {
               fovAngle = minFov;
            }
         }
         double upper = maxFov;
         cmp = fovAngle > upper ? 1 : fovAngle == upper ? 0 : -1;
         break;
      }
      if (!enabled) {
         if (cmp > 0) {
            fovAngle = maxFov;
         }
         cmp = viewHeight;
      }
      // Example for fov 1.2 on 800x600: verticalHalf is about 0.474 and focal = 400 / tan(0.6),
      // about 584.7.
      double verticalHalf = Math.atan(cmp * Math.tan(fovAngle * 0.5) / viewWidth);
      double focal = halfWidth / Math.tan(fovAngle * 0.5);
      double upperPitch = pitchUpperBound;
      int side = pitchAngle > upperPitch ? 1 : pitchAngle == upperPitch ? 0 : -1;
      double cos;
      cosine: {
         clamp: {
            if (!enabled) {
               // Pitch is pinned to plus or minus pi/2 before its sine and cosine are taken.
               if (side > 0) {
                  pitchAngle = pitchUpperBound;
                  if (!enabled) {
                     break clamp;
                  }
               }
               cos = pitchAngle;
               if (enabled) {
                  break cosine;
               }
               double lowerPitch = pitchLowerBound;
               side = cos < lowerPitch ? -1 : cos == lowerPitch ? 0 : 1;
            }
            if (side < 0) {
               pitchAngle = pitchLowerBound;
            }
         }
         cos = Math.cos(pitchAngle);
      }
      double cosValue = cos;
      double sin = Math.sin(pitchAngle);
      // Traces the corners with the clamped angles; the row and column tests below read the edge
      // arrays this fills.
      computeEdgeSamples(viewHeight, halfHeight, sampleScale, fullWidth, imageHeight, focal, pitchAngle, sin,
            cosValue, verticalHalf, yawAngle, verticalShift, columnLookup);
      int probe = isInsideView() ? 1 : 0;
      if (!enabled) {
         // When the view does not fit, pitch jumps to centerPitch and fov is re-derived to fit the
         // allowed vertical band.
         if (probe == 0) {
            double center = this.centerPitch;
            int pole = center > 1.5707963267948966 ? 1 : center == 1.5707963267948966 ? 0 : -1;
            half: {
               double span;
               double factor;
               if (!enabled) {
                  // For a centerPitch that is not a pole, the target half-angle is half the
                  // allowed band: topAngle pi/4 and verticalSpan pi/2 give |pi/4 - (-pi/4)| / 2 =
                  // pi/4.
                  if (pole != 0) {
                     span = this.centerPitch;
                     factor = -1.5707963267948966;
                     if (enabled) {
                        verticalHalf = span * factor;
                        break half;
                     }
                     if (span != factor) {
                        span = Math.abs(Math.min(topAngle, maxPitch) - Math.max(topAngle - verticalSpan, minPitch));
                        factor = 0.5;
                        verticalHalf = span * factor;
                        break half;
                     }
                  }
                  pole = viewHeight;
               }
               // At a pole the half-angle comes from the image's vertical span measured against
               // the view diagonal, minus half a degree.
               verticalHalf = Math.atan(pole * Math.tan(verticalSpan)
                     / Math.sqrt(viewHeight * viewHeight + viewWidth * viewWidth)) - 0.008726646259971648;
               if (enabled) {
                  span = Math.abs(Math.min(topAngle, maxPitch) - Math.max(topAngle - verticalSpan, minPitch));
                  factor = 0.5;
                  verticalHalf = span * factor;
               }
            }
            pitchAngle = this.centerPitch;
            cosValue = Math.cos(pitchAngle);
            sin = Math.sin(pitchAngle);
            // Inverts the half-angle formula: a vertical half-angle of pi/4 on 800x600 gives fov =
            // 2 * atan(4/3), about 1.855; after clamping, verticalHalf and focal are recomputed
            // from the final fov.
            fovAngle = Math.atan(viewWidth * Math.tan(verticalHalf) / viewHeight) * 2.0;
            double lowerFov = minFov;
            int fit = fovAngle < lowerFov ? -1 : fovAngle == lowerFov ? 0 : 1;
            if (!enabled) {
               if (fit < 0) {
                  fovAngle = minFov;
               }
               double upperFov = maxFov;
               fit = fovAngle > upperFov ? 1 : fovAngle == upperFov ? 0 : -1;
            }
            if (!enabled) {
               if (fit > 0) {
                  fovAngle = maxFov;
               }
               verticalHalf = Math.atan(viewHeight * Math.tan(fovAngle * 0.5) / viewWidth);
               fit = halfWidth;
            }
            focal = fit / Math.tan(fovAngle * 0.5);
         }
         // The column checks use the edge samples traced before re-centring, not samples for the
         // new pitch and fov.
         probe = edgeColumns[0];
      }
      int bound = this.rightColumn;
      MapProjection target;
      recenter: {
         check: {
            if (!enabled) {
               // Each of the four corner columns must lie strictly between leftColumn and
               // rightColumn, and each row's left corner must be left of its right corner; any
               // failure falls through to the yaw reset.
               if (probe < bound) {
                  probe = edgeColumns[0];
                  bound = leftColumn;
                  if (enabled) {
                     break check;
                  }
                  if (probe > bound) {
                     probe = edgeColumns[3];
                     bound = this.rightColumn;
                     if (enabled) {
                        break check;
                     }
                     if (probe < bound) {
                        probe = edgeColumns[3];
                        bound = leftColumn;
                        if (enabled) {
                           break check;
                        }
                        if (probe > bound) {
                           probe = edgeColumns[2];
                           bound = this.rightColumn;
                           if (enabled) {
                              break check;
                           }
                           if (probe < bound) {
                              probe = edgeColumns[2];
                              bound = leftColumn;
                              if (enabled) {
                                 break check;
                              }
                              if (probe > bound) {
                                 probe = edgeColumns[5];
                                 bound = this.rightColumn;
                                 if (enabled) {
                                    break check;
                                 }
                                 if (probe < bound) {
                                    probe = edgeColumns[5];
                                    bound = leftColumn;
                                    if (enabled) {
                                       break check;
                                    }
                                    if (probe > bound) {
                                       probe = edgeColumns[0];
                                       bound = edgeColumns[2];
                                       if (enabled) {
                                          break check;
                                       }
                                       if (probe < bound) {
                                          target = this;
                                          if (enabled) {
                                             target.halfVerticalFov = verticalHalf;
                                             return;
                                          }
                                          if (target.edgeColumns[3] < edgeColumns[5]) {
                                             break recenter;
                                          }
                                       }
                                    }
                                 }
                              }
                           }
                        }
                     }
                  }
               }
               target = this;
               if (enabled) {
                  target.halfVerticalFov = verticalHalf;
                  return;
               }
               // When the allowed columns span the full panorama width, any yaw is valid and is
               // kept; otherwise it resets below.
               probe = target.rightColumn - leftColumn;
               bound = fullWidth;
            }
         }
         if (probe != bound) {
            // Example: limits 0 and pi give yaw pi/2.
            yawAngle = (maxYaw + minYaw) * 0.5;
         }
      }
      fov = fovAngle;
      yaw = yawAngle;
      pitch = pitchAngle;
      pitchSin = sin;
      pitchCos = cosValue;
      focalLength = focal;
      target = this;
      target.halfVerticalFov = verticalHalf;
   }

   // Precomputes row starts and the span lengths/distances used for steps of 4, 8 and 16 pixels.
   private void buildSpanTables(double scale, int width, int height) {
      // Builds tables that depend only on the view width and height and on sampleScale;
      // setViewSize rebuilds them on every resize.
      boolean enabled = PlotRenderer.enabled;
      rowStartRight = new int[height];
      rowStartLeft = new int[height];
      int leftStart = this.halfWidth;
      // Ray units per screen pixel, rounded: a sampleScale of 65.536 gives 66.
      int step = (int) (scale + 0.5);
      int first = 1;
      int parity = width % 2;
      if (!enabled) {
         // An even width has no pixel on the centre line, so the first sample is offset by half a
         // step ((66 + 1) >> 1 = 33) and the left half starts one pixel to the left; an odd width
         // starts at 1 with both halves sharing the centre pixel.
         if (parity == 0) {
            first = step + 1 >> 1;
            leftStart = this.halfWidth - 1;
         }
         parity = first << 12;
      }
      int firstFixed = parity;
      // Rows are consecutive in the buffer: with width 800, row 1 starts its right half at 1200
      // and its left half at 1199.
      rowStartRight[0] = this.halfWidth;
      rowStartLeft[0] = leftStart;
      int count = 1;
      while (true) {
         if (count < height) {
            rowStartRight[count] = width + rowStartRight[count - 1];
            rowStartLeft[count] = width + rowStartLeft[count - 1];
            count++;
            if (enabled) {
               break;
            }
            if (!enabled) {
               continue;
            }
         }
         count = 0;
         break;
      }
      // Counts spans until they cover halfWidthCeil, i.e. ceil(halfWidthCeil / 4); 401 pixels need
      // 101 spans.
      int spanWidth = 1 << 2;
      int covered = 0;
      while (true) {
         if (covered < this.halfWidthCeil) {
            count++;
            covered += spanWidth;
            if (enabled) {
               break;
            }
            if (!enabled) {
               continue;
            }
         }
         spanLength4 = new int[count];
         covered = 0;
         break;
      }
      int span4 = 0;
      int reach4;
      int limit4;
      while (true) {
         if (span4 < count) {
            // Each span stores its length negated; only the span that overshoots is trimmed, to
            // -(halfWidthCeil - 4 * i). For 401 pixels that is 100 spans of -4 and a last span of
            // -1.
            spanLength4[span4] = -spanWidth;
            covered += spanWidth;
            if (!enabled) {
               reach4 = covered;
               limit4 = this.halfWidthCeil;
               if (enabled) {
                  break;
               }
               if (reach4 > limit4) {
                  spanLength4[span4] = -this.halfWidthCeil + (covered - spanWidth);
               }
               span4++;
            }
            if (!enabled) {
               continue;
            }
         }
         // One more slot than spans: the extra last entry holds the centre pixel's offset, so
         // index count points at the row's starting column.
         spanCount4 = count + 1;
         spanDist4 = new int[spanCount4];
         spanDistFixed4 = new int[spanCount4];
         spanDist4[count] = first;
         spanDistFixed4[count] = firstFixed;
         reach4 = step;
         limit4 = spanWidth;
         break;
      }
      // Span ends are evenly spaced by step * 4: with first 33 and step 66 the ends are 297, 561,
      // 825 and so on.
      int distance4 = reach4 * limit4;
      spanDist4[0] = first + distance4;
      spanDistFixed4[0] = spanDist4[0] << 12;
      int index4 = 1;
      while (true) {
         if (index4 < count) {
            spanDist4[index4] = distance4 + spanDist4[index4 - 1];
            spanDistFixed4[index4] = spanDist4[index4] << 12;
            index4++;
            if (enabled) {
               break;
            }
            if (!enabled) {
               continue;
            }
         }
         // After the decrement spanCount4 equals the span count, which is also the index of the
         // centre entry read by renderView.
         spanCount4--;
         count = 0;
         // The 8-pixel tables are built the same way, for views that stay clear of the poles.
         spanWidth = 1 << 3;
         break;
      }
      int covered8 = 0;
      while (true) {
         if (covered8 < this.halfWidthCeil) {
            count++;
            covered8 += spanWidth;
            if (enabled) {
               break;
            }
            if (!enabled) {
               continue;
            }
         }
         spanLength8 = new int[count];
         covered = 0;
         break;
      }
      int span8 = 0;
      int reach8;
      int limit8;
      while (true) {
         if (span8 < count) {
            spanLength8[span8] = -spanWidth;
            covered += spanWidth;
            if (!enabled) {
               reach8 = covered;
               limit8 = this.halfWidthCeil;
               if (enabled) {
                  break;
               }
               if (reach8 > limit8) {
                  spanLength8[span8] = -this.halfWidthCeil + (covered - spanWidth);
               }
               span8++;
            }
            if (!enabled) {
               continue;
            }
         }
         spanCount8 = count + 1;
         spanDist8 = new int[spanCount8];
         spanDistFixed8 = new int[spanCount8];
         spanDist8[count] = first;
         spanDistFixed8[count] = firstFixed;
         reach8 = step;
         limit8 = spanWidth;
         break;
      }
      int distance8 = reach8 * limit8;
      spanDist8[0] = first + distance8;
      spanDistFixed8[0] = spanDist8[0] << 12;
      int index8 = 1;
      while (true) {
         if (index8 < count) {
            spanDist8[index8] = distance8 + spanDist8[index8 - 1];
            spanDistFixed8[index8] = spanDist8[index8] << 12;
            index8++;
            if (enabled) {
               break;
            }
            if (!enabled) {
               continue;
            }
         }
         spanCount8--;
         count = 0;
         // The 16-pixel tables repeat the construction once more.
         spanWidth = 1 << 4;
         break;
      }
      int covered16 = 0;
      while (true) {
         if (covered16 < this.halfWidthCeil) {
            count++;
            covered16 += spanWidth;
            if (enabled) {
               break;
            }
            if (!enabled) {
               continue;
            }
         }
         spanLength16 = new int[count];
         covered = 0;
         break;
      }
      int span16 = 0;
      int reach16;
      int limit16;
      while (true) {
         if (span16 < count) {
            spanLength16[span16] = -spanWidth;
            covered += spanWidth;
            if (!enabled) {
               reach16 = covered;
               limit16 = this.halfWidthCeil;
               if (enabled) {
                  break;
               }
               if (reach16 > limit16) {
                  spanLength16[span16] = -this.halfWidthCeil + (covered - spanWidth);
               }
               span16++;
            }
            if (!enabled) {
               continue;
            }
         }
         spanCount16 = count + 1;
         spanDist16 = new int[spanCount16];
         spanDistFixed16 = new int[spanCount16];
         spanDist16[count] = first;
         spanDistFixed16[count] = firstFixed;
         reach16 = step;
         limit16 = spanWidth;
         break;
      }
      int distance16 = reach16 * limit16;
      spanDist16[0] = first + distance16;
      spanDistFixed16[0] = spanDist16[0] << 12;
      int index16 = 1;
      while (index16 < count) {
         spanDist16[index16] = distance16 + spanDist16[index16 - 1];
         spanDistFixed16[index16] = spanDist16[index16] << 12;
         index16++;
         if (enabled) {
            return;
         }
         if (enabled) {
            break;
         }
      }
      spanCount16--;
   }

   // Fixed-point table of sqrt(1 + t^2) for t in [0, 1].
   private void buildSqrtTable() {
      // Entries cover ratios 0 to 1 in steps of 1/4096: entry 2048 is round(sqrt(1.25) * 4096) =
      // 4579. With a >= b, a * table[4096 * b / a] is about 4096 * sqrt(a^2 + b^2).
      boolean enabled = PlotRenderer.enabled;
      double step = 0.000244140625;
      double ratio = 0.0;
      MapProjection target = this;
      if (!enabled) {
         if (target.sqrtTable != null) {
            return;
         }
         target = this;
      }
      target.sqrtTable = new int[4097];
      int index = 0;
      while (true) {
         if (index < 4096) {
            sqrtTable[index] = (int) (Math.sqrt(1.0 + ratio * ratio) * 4096.0 + 0.5);
            ratio += step;
            index++;
            if (enabled) {
               break;
            }
            if (!enabled) {
               continue;
            }
         }
         // Ratio 1 gets sqrt(2) * 4096, truncated to 5792.
         sqrtTable[4096] = (int) (Math.sqrt(2.0) * 4096.0);
         break;
      }
   }

   // Builds the column/row lookup tables and the arctangent tables in 8-bit sub-pixel precision.
   private boolean buildAngleTables(int width, int height) {
      // Called with fullWidth and fullHeight, so every table is in panorama coordinates.
      boolean enabled = PlotRenderer.enabled;
      double step = 0.000244140625;
      double ratio = 0.0;
      angleTable = new int[4097];
      mirroredAngleTable = new int[4097];
      rowTableUp = new int[4097];
      rowTableDown = new int[4097];
      columnLookup = new int[width + 1];
      rowOffsets = new int[imageHeight + 1];
      int column = 0;
      while (true) {
         if (column < width) {
            columnLookup[column] = column;
            column++;
            if (enabled) {
               break;
            }
            if (!enabled) {
               continue;
            }
         }
         // Written at fullWidth; since width equals fullWidth here, this is the one-past-the-end
         // slot, repeating the last column.
         columnLookup[fullWidth] = width - 1;
         column = 0;
         break;
      }
      int row = 0;
      while (true) {
         if (row < imageHeight) {
            // Row r starts at r * imageWidth in imagePixels.
            rowOffsets[row] = column;
            column += imageWidth;
            row++;
            if (enabled) {
               break;
            }
            if (!enabled) {
               continue;
            }
         }
         // Equals imageHeight * imageWidth - fullWidth; when fullWidth equals imageWidth this is
         // the last row's start again, so the row + 1 lookup stays on the last row.
         rowOffsets[imageHeight] = column - width;
         break;
      }
      int shift = 8;
      subPixelScale = 1 << shift;
      int rounding = shift;
      if (!enabled) {
         // Half a sub-pixel unit (128), added so table rows refer to pixel centres.
         rounding = rounding > 0 ? 1 << shift - 1 : 0;
      }
      int half = rounding;
      // Half the panorama width in sub-pixels, i.e. pi in the column tables.
      int halfColumns = (width << shift) / 2;
      // Sub-pixel columns per radian: 4000 / 2pi * 256 is about 162974.67.
      anglePixelScale = width / 6.283185307179586 * subPixelScale;
      // Row of the horizon in sub-pixels: fullHeight 2000 gives 1000 * 256 + 128 = 256128.
      int middleRow = (int) (height * 0.5) * subPixelScale + half;
      int rowLimit = height << shift;
      int index = 0;
      int value;
      int bound;
      while (true) {
         if (index < 4096) {
            // The index is 4096 * a / (a + b), so ratio / (1 - ratio) recovers a / b. Index 2048
            // gives atan(1) = pi/4, which is 128000 sub-pixels (500 columns, an eighth of 4000).
            int offset = (int) (Math.atan(ratio / (1.0 - ratio)) * anglePixelScale + 0.5);
            angleTable[index] = offset;
            mirroredAngleTable[index] = halfColumns - offset;
            rowTableUp[index] = middleRow - offset;
            rowTableDown[index] = middleRow + offset;
            value = rowTableUp[index];
            bound = half;
            if (enabled) {
               break;
            }
            if (!enabled) {
               // Rows are clamped to [128, rowLimit - 1], keeping every row-table sample within
               // the panorama height.
               if (value < bound) {
                  rowTableUp[index] = half;
               }
               value = rowTableDown[index];
               bound = half;
            }
            if (!enabled) {
               if (value < bound) {
                  rowTableDown[index] = half;
               }
               value = rowTableUp[index];
               bound = rowLimit;
            }
            clamp: {
               int[] table;
               int slot;
               if (!enabled) {
                  if (value >= bound) {
                     rowTableUp[index] = rowLimit - 1;
                  }
                  table = rowTableDown;
                  slot = index;
                  if (enabled) {
                     table[slot] = rowLimit - 1;
                     break clamp;
                  }
                  value = table[slot];
                  bound = rowLimit;
               }
               if (value >= bound) {
                  table = rowTableDown;
                  slot = index;
                  table[slot] = rowLimit - 1;
               }
            }
            ratio += step;
            index++;
            if (!enabled) {
               continue;
            }
         }
         // Index 4096 would divide by zero in the loop formula, so it is set directly to pi/2 and
         // clamped the same way.
         angleTable[4096] = (int) (anglePixelScale * 1.5707963267948966 + 0.5);
         mirroredAngleTable[4096] = halfColumns - angleTable[4096];
         rowTableUp[4096] = middleRow - angleTable[4096];
         rowTableDown[4096] = middleRow + angleTable[4096];
         value = rowTableUp[4096];
         bound = half;
         break;
      }
      if (!enabled) {
         if (value < bound) {
            rowTableUp[4096] = half;
         }
         value = rowTableDown[4096];
         bound = half;
      }
      if (!enabled) {
         if (value < bound) {
            rowTableDown[4096] = half;
         }
         value = rowTableUp[4096];
         bound = rowLimit;
      }
      if (!enabled) {
         if (value >= bound) {
            rowTableUp[4096] = rowLimit - 1;
         }
         value = rowTableDown[4096];
         if (enabled) {
            return value != 0;
         }
         bound = rowLimit;
      }
      if (value >= bound) {
         rowTableDown[4096] = rowLimit - 1;
      }
      value = 1;
      return value != 0;
   }

   // Fills the view buffer; mode 1 interpolates bilinearly, otherwise nearest samples are used.
   private void renderView(int rows, int halfRows, double scale, int columns, int sourceRows, double focal,
         double pitchAngle, double pitchSine, double pitchCosine, double verticalHalf, double yawAngle, int mode,
         int rowShift, boolean useTiles, int columnShift, int[] rowStarts, int[] columnMap, TileIndex[] tileIndexes,
         DataSource[] frames, TileCache[] caches, int tileRowShift, int stride, int[] tileRows, int rowMask,
         int columnMask) {
      // For every view row this derives the row's ray, takes exact panorama positions at the
      // centre and at each span end from the angle tables, and steps linearly between them while
      // filling the left and right halves outward.
      boolean enabled = PlotRenderer.enabled;
      int spanShift = 4;
      double absPitch = pitchAngle;
      if (!enabled) {
         absPitch = absPitch < 0.0 ? -pitchAngle : pitchAngle;
      }
      double reach = absPitch + verticalHalf;
      int count16 = this.spanCount16;
      int[] lengths16 = this.spanLength16;
      int[] dists16 = this.spanDist16;
      int[] distsFixed16 = this.spanDistFixed16;
      // If |pitch| + half vertical fov stays below pi/2 the view never reaches a pole and 8-pixel
      // spans are used; otherwise 4-pixel spans give exact samples twice as often.
      int cmp = reach < 1.5707963267948966 ? -1 : reach == 1.5707963267948966 ? 0 : 1;
      int spanCount;
      int[] spanLengths;
      int[] spanDists;
      int[] spanDistsFixed;
      select: {
         if (!enabled) {
            if (cmp < 0) {
               spanShift = 3;
               spanCount = this.spanCount8;
               spanLengths = this.spanLength8;
               spanDists = this.spanDist8;
               spanDistsFixed = this.spanDistFixed8;
               if (!enabled) {
                  break select;
               }
            }
            spanShift = 2;
            cmp = spanCount4;
         }
         spanCount = cmp;
         spanLengths = spanLength4;
         spanDists = spanDist4;
         spanDistsFixed = spanDistFixed4;
      }
      // The top row's ray is (focal, halfRows) rotated by pitch, and each lower row adds (scale *
      // sin, -scale * cos). At pitch 0 with halfRows 300 the vertical component runs from 299.5
      // down to -299.5 times scale.
      double rayX = scale * (focal * pitchCosine - halfRows * pitchSine + 0.5);
      double rayY = scale * (focal * pitchSine + halfRows * pitchCosine - 0.5);
      double stepX = scale * pitchSine;
      double stepY = -scale * pitchCosine;
      int[] pixels = imagePixels;
      // Forward direction as a fixed-point column offset. The added half width and the half width
      // in mirroredAngleTable cancel modulo fullWidthFixed, so at yaw pi the centre samples land
      // on column fullWidth / 2.
      int yawOffset = ((int) (pixelsPerRadianFixed * yawAngle + fullWidthFixed / 2.0) % fullWidthFixed
            + fullWidthFixed) % fullWidthFixed - 128;
      int spare = 0;
      int[] rowTable = this.rowTableUp;
      // Mode 1 runs the bilinear loop and returns; any other mode falls through to the
      // nearest-sample loop.
      int startRow = mode;
      if (!enabled) {
         if (startRow == 1) {
            System.currentTimeMillis();
            int row = 0;
            rowLoop: while (true) {
               int lhs = row;
               int rhs = rows;
               rowCheck: while (lhs < rhs) {
                  // x is the ray's forward component and y its height above the horizon, in ray
                  // units.
                  int x = (int) rayX;
                  int y = (int) rayY;
                  rayX += stepX;
                  rayY += stepY;
                  if (enabled) {
                     return;
                  }
                  int[] columnTable;
                  int columnValue;
                  // x >= 0 reads the mirrored table. x is raised from 0 to 1 so later divisions by
                  // x are defined. A negative x means the ray has tipped past straight up or down,
                  // so the angle is read from angleTable on |x| and lands half a panorama away.
                  if (x >= 0) {
                     columnTable = this.mirroredAngleTable;
                     columnValue = x;
                     if (!enabled) {
                        if (columnValue == 0) {
                           x = 1;
                           if (enabled) {
                              columnTable = angleTable;
                              x = -x;
                           }
                        }
                        // spanCount indexes the centre entry, so this is the column under the
                        // row's first pixel.
                        columnValue = columnTable[spanDistsFixed[spanCount] / (x + spanDists[spanCount])];
                     }
                  } else {
                     columnTable = angleTable;
                     x = -x;
                     columnValue = columnTable[spanDistsFixed[spanCount] / (x + spanDists[spanCount])];
                  }
                  int column = columnValue;
                  int yValue = y;
                  if (!enabled) {
                     // Below the horizon the down table is used with |y|. Because y never
                     // increases from row to row while |pitch| <= pi/2, the switch is not undone
                     // for later rows.
                     if (yValue < 0) {
                        y = -y;
                        rowTable = rowTableDown;
                     }
                     yValue = y << 12;
                  }
                  int yFixed = yValue;
                  int factorA = spanDists[spanCount];
                  int factorB = x;
                  int distance;
                  if (!enabled) {
                     // Horizontal distance from the eye as sqrt(x^2 + d^2) * 4096, always indexing
                     // the table with the smaller over the larger value so the ratio stays within
                     // [0, 1].
                     if (factorA < factorB) {
                        distance = x * sqrtTable[spanDistsFixed[spanCount] / x];
                     } else {
                        factorA = spanDists[spanCount];
                        factorB = sqrtTable[(x << 12) / spanDists[spanCount]];
                        distance = factorA * factorB;
                     }
                  } else {
                     distance = factorA * factorB;
                  }
                  // The elevation index is 4096 * y / (y + distance); rowShift then moves the
                  // panorama row onto an image row.
                  int rowPos = rowTable[yFixed / (y + Math.max(1, distance >> 12))] + rowShift;
                  int rightIndex = rowStartRight[row];
                  int leftIndex = rowStartLeft[row];
                  int segment = 0;
                  // For each span an exact column and row are taken at the span's end, and the
                  // pixels in between advance by (end - start) >> spanShift.
                  while (segment < spanCount) {
                     int nextColumn = columnTable[spanDistsFixed[segment] / (x + spanDists[segment])];
                     lhs = spanDists[segment];
                     rhs = x;
                     if (enabled) {
                        continue rowCheck;
                     }
                     int nextDistance;
                     if (!enabled) {
                        if (lhs < rhs) {
                           nextDistance = x * sqrtTable[spanDistsFixed[segment] / x];
                        } else {
                           lhs = spanDists[segment];
                           rhs = sqrtTable[(x << 12) / spanDists[segment]];
                           nextDistance = lhs * rhs;
                        }
                     } else {
                        nextDistance = lhs * rhs;
                     }
                     int nextRow = rowTable[yFixed / (y + Math.max(1, nextDistance >> 12))] + rowShift;
                     int columnStep = nextColumn - column >> spanShift;
                     int rowStep = nextRow - rowPos >> spanShift;
                     int remaining = spanLengths[segment];
                     int rowValue;
                     while (true) {
                        if (remaining < 0) {
                           remaining++;
                           // Subtracting 128 aligns with pixel centres; the low 8 bits weight the
                           // next row and the rest is the row index.
                           int rowSample = rowPos - 128;
                           int rowFrac = rowSample & 0xff;
                           int rowInv = 256 - rowFrac;
                           int rowIndex = rowSample >> 8;
                           rowValue = rowIndex;
                           if (enabled) {
                              break;
                           }
                           rowLookup: {
                              if (!enabled) {
                                 // Rows outside the image wrap by sourceRows in either direction
                                 // before their start offset is looked up.
                                 if (rowValue < 0) {
                                    rowIndex += sourceRows;
                                    if (!enabled) {
                                       rowValue = rowStarts[rowIndex];
                                       break rowLookup;
                                    }
                                 }
                                 rowValue = rowIndex;
                              }
                              if (!enabled) {
                                 if (rowValue >= sourceRows) {
                                    rowIndex -= sourceRows;
                                 }
                                 rowValue = rowStarts[rowIndex];
                              }
                           }
                           int rowBase = rowValue;
                           // rowIndex + 1 at the last row reads the extra rowOffsets entry.
                           int nextRowBase = rowStarts[rowIndex + 1];
                           // Left-half samples add the span's column offset to yawOffset; columns
                           // past fullWidth wrap once.
                           int leftSample = yawOffset + column + 128;
                           int leftFrac = leftSample & 0xff;
                           int leftInv = 256 - leftFrac;
                           int sampleColumn = leftSample >> 8;
                           int mappedColumn = sampleColumn;
                           if (!enabled) {
                              if (mappedColumn >= columns) {
                                 sampleColumn -= columns;
                              }
                              mappedColumn = columnMap[sampleColumn];
                           }
                           int col0 = mappedColumn;
                           // The column + 1 lookup at the last column reads the extra columnLookup
                           // entry.
                           int col1 = columnMap[sampleColumn + 1];
                           int tiledFlag = useTiles ? 1 : 0;
                           int p00;
                           int p01;
                           int p10;
                           int p11;
                           corners: {
                              if (!enabled) {
                                 if (tiledFlag != 0) {
                                    // Each of the four corners may come from a different tile, and
                                    // any tile without pixels is loaded before sampling.
                                    int slotA = tileIndex(rowBase, col0, tileRowShift, columnShift, stride, tileRows);
                                    TileIndex indexA = tileIndexes[slotA];
                                    if (!enabled) {
                                       if (indexA.getPixels() == null) {
                                          acquireTile(slotA, frames[slotA], caches, tileIndexes);
                                       }
                                       indexA = tileIndexes[slotA];
                                    }
                                    p00 = indexA.sample(columnShift, rowBase, col0, stride, rowMask, columnMask);
                                    int slotB = tileIndex(rowBase, col1, tileRowShift, columnShift, stride, tileRows);
                                    TileIndex indexB = tileIndexes[slotB];
                                    if (!enabled) {
                                       if (indexB.getPixels() == null) {
                                          acquireTile(slotB, frames[slotB], caches, tileIndexes);
                                       }
                                       indexB = tileIndexes[slotB];
                                    }
                                    p01 = indexB.sample(columnShift, rowBase, col1, stride, rowMask, columnMask);
                                    int slotC = tileIndex(nextRowBase, col0, tileRowShift, columnShift, stride,
                                          tileRows);
                                    TileIndex indexC = tileIndexes[slotC];
                                    if (!enabled) {
                                       if (indexC.getPixels() == null) {
                                          acquireTile(slotC, frames[slotC], caches, tileIndexes);
                                       }
                                       indexC = tileIndexes[slotC];
                                    }
                                    p10 = indexC.sample(columnShift, nextRowBase, col0, stride, rowMask, columnMask);
                                    int slotD = tileIndex(nextRowBase, col1, tileRowShift, columnShift, stride,
                                          tileRows);
                                    TileIndex indexD = tileIndexes[slotD];
                                    if (!enabled) {
                                       if (indexD.getPixels() == null) {
                                          acquireTile(slotD, frames[slotD], caches, tileIndexes);
                                       }
                                       indexD = tileIndexes[slotD];
                                    }
                                    p11 = indexD.sample(columnShift, nextRowBase, col1, stride, rowMask, columnMask);
                                    if (!enabled) {
                                       break corners;
                                    }
                                 }
                                 tiledFlag = pixels[rowBase + col0];
                              }
                              p00 = tiledFlag;
                              p01 = pixels[rowBase + col1];
                              p10 = pixels[nextRowBase + col0];
                              p11 = pixels[nextRowBase + col1];
                           }
                           // Red and blue share the 0xff00ff lanes and are blended as a pair:
                           // horizontally with weights summing to 256, shifted back, then
                           // vertically. Green is blended with both weights and shifted by 16.
                           // Example: red 200 and 100 with leftFrac 64 give (200 * 192 + 100 * 64)
                           // >> 8 = 175.
                           viewPixels[leftIndex] = ((p00 & 0xff00ff) * leftInv + (p01 & 0xff00ff) * leftFrac >> 8
                                 & 0xff00ff) * rowInv
                                 + ((p10 & 0xff00ff) * leftInv + (p11 & 0xff00ff) * leftFrac >> 8 & 0xff00ff)
                                       * rowFrac >> 8
                                 & 0xff00ff | ((p00 & 0xff00) * leftInv + (p01 & 0xff00) * leftFrac) * rowInv
                                       + ((p10 & 0xff00) * leftInv + (p11 & 0xff00) * leftFrac) * rowFrac >> 16
                                       & 0xff00
                                 | 0xff000000;
                           leftIndex--;
                           // The right half mirrors the column offset around yawOffset; negative
                           // columns wrap up by one panorama width.
                           int rightSample = yawOffset - column - 128;
                           int rightFrac = rightSample & 0xff;
                           int rightInv = 256 - rightFrac;
                           int mirrorColumn = rightSample >> 8;
                           int rightFlag = mirrorColumn;
                           if (!enabled) {
                              if (rightFlag < 0) {
                                 mirrorColumn += columns;
                              }
                              col0 = columnMap[mirrorColumn];
                              col1 = columnMap[mirrorColumn + 1];
                              rightFlag = useTiles ? 1 : 0;
                           }
                           int lastCorner;
                           mirrored: {
                              if (!enabled) {
                                 if (rightFlag != 0) {
                                    int slot = tileIndex(rowBase, col0, tileRowShift, columnShift, stride, tileRows);
                                    int[] tilePixels = tileIndexes[slot].getPixels();
                                    if (!enabled) {
                                       if (tilePixels == null) {
                                          acquireTile(slot, frames[slot], caches, tileIndexes);
                                       }
                                       p00 = tileIndexes[slot].sample(columnShift, rowBase, col0, stride, rowMask,
                                             columnMask);
                                       slot = tileIndex(rowBase, col1, tileRowShift, columnShift, stride, tileRows);
                                       tilePixels = tileIndexes[slot].getPixels();
                                    }
                                    if (!enabled) {
                                       if (tilePixels == null) {
                                          acquireTile(slot, frames[slot], caches, tileIndexes);
                                       }
                                       p01 = tileIndexes[slot].sample(columnShift, rowBase, col1, stride, rowMask,
                                             columnMask);
                                       slot = tileIndex(nextRowBase, col0, tileRowShift, columnShift, stride,
                                             tileRows);
                                       tilePixels = tileIndexes[slot].getPixels();
                                    }
                                    TileIndex index;
                                    lastTile: {
                                       if (!enabled) {
                                          if (tilePixels == null) {
                                             acquireTile(slot, frames[slot], caches, tileIndexes);
                                          }
                                          p10 = tileIndexes[slot].sample(columnShift, nextRowBase, col0, stride,
                                                rowMask, columnMask);
                                          slot = tileIndex(nextRowBase, col1, tileRowShift, columnShift, stride,
                                                tileRows);
                                          index = tileIndexes[slot];
                                          if (enabled) {
                                             break lastTile;
                                          }
                                          tilePixels = index.getPixels();
                                       }
                                       if (tilePixels == null) {
                                          acquireTile(slot, frames[slot], caches, tileIndexes);
                                       }
                                       index = tileIndexes[slot];
                                    }
                                    lastCorner = index.sample(columnShift, nextRowBase, col1, stride, rowMask,
                                          columnMask);
                                    if (!enabled) {
                                       break mirrored;
                                    }
                                 }
                                 p00 = pixels[rowBase + col0];
                                 p01 = pixels[rowBase + col1];
                                 p10 = pixels[nextRowBase + col0];
                                 rightFlag = pixels[nextRowBase + col1];
                              }
                              lastCorner = rightFlag;
                           }
                           // Same blend as the left pixel, with the right-side fractions and
                           // corners.
                           viewPixels[rightIndex] = ((p00 & 0xff00ff) * rightInv + (p01 & 0xff00ff) * rightFrac >> 8
                                 & 0xff00ff) * rowInv
                                 + ((p10 & 0xff00ff) * rightInv + (lastCorner & 0xff00ff) * rightFrac >> 8
                                       & 0xff00ff) * rowFrac >> 8
                                 & 0xff00ff | ((p00 & 0xff00) * rightInv + (p01 & 0xff00) * rightFrac) * rowInv
                                       + ((p10 & 0xff00) * rightInv + (lastCorner & 0xff00) * rightFrac) * rowFrac
                                             >> 16
                                       & 0xff00
                                 | 0xff000000;
                           rightIndex++;
                           column += columnStep;
                           rowPos += rowStep;
                           if (!enabled) {
                              continue;
                           }
                        }
                        // At each span end the exact values replace the stepped ones, so rounding
                        // in the shifted steps does not carry into the next span.
                        column = nextColumn;
                        rowValue = nextRow;
                        break;
                     }
                     rowPos = rowValue;
                     segment++;
                     if (enabled) {
                        break;
                     }
                  }
                  row++;
                  if (enabled) {
                     break;
                  }
                  continue rowLoop;
               }
               if (enabled) {
                  break;
               }
               return;
            }
         }
         startRow = 0;
      }
      // Nearest-sample path: same ray and span walk, but one source pixel per output pixel and no
      // fractions.
      int row = startRow;
      nearestLoop: while (true) {
         int lhs = row;
         int rhs = rows;
         while (lhs < rhs) {
            int x = (int) rayX;
            int y = (int) rayY;
            rayX += stepX;
            rayY += stepY;
            int[] columnTable;
            int columnValue;
            if (x >= 0) {
               columnTable = this.mirroredAngleTable;
               columnValue = x;
               if (!enabled) {
                  if (columnValue == 0) {
                     x = 1;
                     if (enabled) {
                        columnTable = angleTable;
                        x = -x;
                     }
                  }
                  columnValue = columnTable[spanDistsFixed[spanCount] / (x + spanDists[spanCount])];
               }
            } else {
               columnTable = angleTable;
               x = -x;
               columnValue = columnTable[spanDistsFixed[spanCount] / (x + spanDists[spanCount])];
            }
            int column = columnValue;
            int yValue = y;
            if (!enabled) {
               if (yValue < 0) {
                  y = -y;
                  rowTable = rowTableDown;
               }
               yValue = y << 12;
            }
            int yFixed = yValue;
            int factorA = spanDists[spanCount];
            int factorB = x;
            int distance;
            if (!enabled) {
               if (factorA < factorB) {
                  distance = x * sqrtTable[spanDistsFixed[spanCount] / x];
               } else {
                  factorA = spanDists[spanCount];
                  factorB = sqrtTable[(x << 12) / spanDists[spanCount]];
                  distance = factorA * factorB;
               }
            } else {
               distance = factorA * factorB;
            }
            int rowPos = rowTable[yFixed / (y + Math.max(1, distance >> 12))] + rowShift;
            int rightIndex = rowStartRight[row];
            int leftIndex = rowStartLeft[row];
            int segment = 0;
            while (true) {
               if (segment < spanCount) {
                  int nextColumn = columnTable[spanDistsFixed[segment] / (x + spanDists[segment])];
                  lhs = spanDists[segment];
                  rhs = x;
                  if (enabled) {
                     break;
                  }
                  int nextDistance;
                  if (!enabled) {
                     if (lhs < rhs) {
                        nextDistance = x * sqrtTable[spanDistsFixed[segment] / x];
                     } else {
                        lhs = spanDists[segment];
                        rhs = sqrtTable[(x << 12) / spanDists[segment]];
                        nextDistance = lhs * rhs;
                     }
                  } else {
                     nextDistance = lhs * rhs;
                  }
                  int nextRow = rowTable[yFixed / (y + Math.max(1, nextDistance >> 12))] + rowShift;
                  int columnStep = nextColumn - column >> spanShift;
                  int rowStep = nextRow - rowPos >> spanShift;
                  int remaining = spanLengths[segment];
                  int rowValue;
                  while (true) {
                     if (remaining < 0) {
                        remaining++;
                        int rowIndex = rowPos - 128 >> 8;
                        rowValue = rowIndex;
                        if (enabled) {
                           break;
                        }
                        rowLookup: {
                           if (!enabled) {
                              if (rowValue < 0) {
                                 rowIndex += sourceRows;
                                 if (!enabled) {
                                    rowValue = rowStarts[rowIndex];
                                    break rowLookup;
                                 }
                              }
                              rowValue = rowIndex;
                           }
                           if (!enabled) {
                              if (rowValue >= sourceRows) {
                                 rowIndex -= sourceRows;
                              }
                              rowValue = rowStarts[rowIndex];
                           }
                        }
                        int rowBase = rowValue;
                        // Adding 128 before the shift rounds to the nearest column.
                        int sampleColumn = yawOffset + column + 128 >> 8;
                        int mappedColumn = sampleColumn;
                        if (!enabled) {
                           if (mappedColumn >= columns) {
                              sampleColumn -= columns;
                           }
                           mappedColumn = columnMap[sampleColumn];
                        }
                        int col0 = mappedColumn;
                        int tiledFlag = useTiles ? 1 : 0;
                        int leftPixel;
                        if (!enabled) {
                           if (tiledFlag != 0) {
                              int slot = tileIndex(rowBase, col0, tileRowShift, columnShift, stride, tileRows);
                              TileIndex index = tileIndexes[slot];
                              if (!enabled) {
                                 if (index.getPixels() == null) {
                                    acquireTile(slot, frames[slot], caches, tileIndexes);
                                 }
                                 index = tileIndexes[slot];
                              }
                              leftPixel = index.sample(columnShift, rowBase, col0, stride, rowMask, columnMask);
                              if (enabled) {
                                 tiledFlag = pixels[rowBase + col0];
                                 leftPixel = tiledFlag;
                              }
                           } else {
                              tiledFlag = pixels[rowBase + col0];
                              leftPixel = tiledFlag;
                           }
                        } else {
                           leftPixel = tiledFlag;
                        }
                        // Tiled or not, the chosen pixel is copied as is, alpha included.
                        viewPixels[leftIndex] = leftPixel;
                        leftIndex--;
                        int mirrorColumn = yawOffset - column - 128 >> 8;
                        int mirrorFlag = mirrorColumn;
                        if (!enabled) {
                           if (mirrorFlag < 0) {
                              mirrorColumn += columns;
                           }
                           col0 = columnMap[mirrorColumn];
                           mirrorFlag = useTiles ? 1 : 0;
                        }
                        int rightPixel;
                        if (!enabled) {
                           if (mirrorFlag != 0) {
                              int slot = tileIndex(rowBase, col0, tileRowShift, columnShift, stride, tileRows);
                              TileIndex index = tileIndexes[slot];
                              if (!enabled) {
                                 if (index.getPixels() == null) {
                                    acquireTile(slot, frames[slot], caches, tileIndexes);
                                 }
                                 index = tileIndexes[slot];
                              }
                              rightPixel = index.sample(columnShift, rowBase, col0, stride, rowMask, columnMask);
                              if (enabled) {
                                 mirrorFlag = pixels[rowBase + col0];
                                 rightPixel = mirrorFlag;
                              }
                           } else {
                              mirrorFlag = pixels[rowBase + col0];
                              rightPixel = mirrorFlag;
                           }
                        } else {
                           rightPixel = mirrorFlag;
                        }
                        // The right-half pixel uses the mirrored column at the same row.
                        viewPixels[rightIndex] = rightPixel;
                        rightIndex++;
                        column += columnStep;
                        rowPos += rowStep;
                        if (!enabled) {
                           continue;
                        }
                     }
                     column = nextColumn;
                     rowValue = nextRow;
                     break;
                  }
                  rowPos = rowValue;
                  segment++;
                  if (!enabled) {
                     continue;
                  }
               }
               row++;
               if (enabled) {
                  return;
               }
               continue nearestLoop;
            }
         }
         break;
      }
   }

   // Samples the view's first and last rows to find which image rows and columns its corners reach.
   private void computeEdgeSamples(int rows, int halfRows, double scale, int columns, int sourceRows, double focal,
         double pitchAngle, double pitchSine, double pitchCosine, double verticalHalf, double yawAngle,
         int rowShift, int[] columnMap) {
      // Repeats renderView's setup for only the first and last view rows, and records for each the
      // centre sample and the outermost left and right samples.
      boolean enabled = PlotRenderer.enabled;
      int spanShift = 4;
      double absPitch = pitchAngle;
      if (!enabled) {
         absPitch = absPitch < 0.0 ? -pitchAngle : pitchAngle;
      }
      double reach = absPitch + verticalHalf;
      int count16 = this.spanCount16;
      int[] lengths16 = this.spanLength16;
      int[] dists16 = this.spanDist16;
      int[] distsFixed16 = this.spanDistFixed16;
      int cmp = reach < 1.5707963267948966 ? -1 : reach == 1.5707963267948966 ? 0 : 1;
      int spanCount;
      int[] spanLengths;
      int[] spanDists;
      int[] spanDistsFixed;
      select: {
         if (!enabled) {
            if (cmp < 0) {
               spanShift = 3;
               spanCount = this.spanCount8;
               spanLengths = this.spanLength8;
               spanDists = this.spanDist8;
               spanDistsFixed = this.spanDistFixed8;
               if (!enabled) {
                  break select;
               }
            }
            spanShift = 2;
            cmp = spanCount4;
         }
         spanCount = cmp;
         spanLengths = spanLength4;
         spanDists = spanDist4;
         spanDistsFixed = spanDistFixed4;
      }
      double rayX = scale * (focal * pitchCosine - halfRows * pitchSine + 0.5);
      double rayY = scale * (focal * pitchSine + halfRows * pitchCosine - 0.5);
      double stepX = scale * pitchSine;
      double stepY = -scale * pitchCosine;
      int yawOffset = ((int) (pixelsPerRadianFixed * yawAngle + fullWidthFixed / 2.0) % fullWidthFixed
            + fullWidthFixed) % fullWidthFixed - 128;
      int spare = 0;
      int[] rowTable = this.rowTableUp;
      // First view row: the same starting ray that renderView uses for row 0.
      int x = (int) rayX;
      int y = (int) rayY;
      int[] columnTable;
      int columnValue;
      if (x >= 0) {
         columnTable = this.mirroredAngleTable;
         columnValue = x;
         if (!enabled) {
            if (columnValue == 0) {
               x = 1;
               if (enabled) {
                  columnTable = angleTable;
                  x = -x;
               }
            }
            columnValue = columnTable[spanDistsFixed[spanCount] / (x + spanDists[spanCount])];
         }
      } else {
         columnTable = angleTable;
         x = -x;
         columnValue = columnTable[spanDistsFixed[spanCount] / (x + spanDists[spanCount])];
      }
      int column = columnValue;
      int yValue = y;
      if (!enabled) {
         if (yValue < 0) {
            y = -y;
            rowTable = rowTableDown;
         }
         yValue = y << 12;
      }
      int yFixed = yValue;
      int factorA = spanDists[spanCount];
      int factorB = x;
      int distance;
      if (!enabled) {
         if (factorA < factorB) {
            distance = x * sqrtTable[spanDistsFixed[spanCount] / x];
         } else {
            factorA = spanDists[spanCount];
            factorB = sqrtTable[(x << 12) / spanDists[spanCount]];
            distance = factorA * factorB;
         }
      } else {
         distance = factorA * factorB;
      }
      int rowPos = rowTable[yFixed / (y + Math.max(1, distance >> 12))] + rowShift;
      int firstColumn = columnTable[spanDistsFixed[0] / (x + spanDists[0])];
      int firstA = spanDists[0];
      int firstB = x;
      int firstDistance;
      if (!enabled) {
         if (firstA < firstB) {
            firstDistance = x * sqrtTable[spanDistsFixed[0] / x];
         } else {
            firstA = spanDists[0];
            firstB = sqrtTable[(x << 12) / spanDists[0]];
            firstDistance = firstA * firstB;
         }
      } else {
         firstDistance = firstA * firstB;
      }
      int firstRow = rowTable[yFixed / (y + Math.max(1, firstDistance >> 12))] + rowShift;
      int columnStep = firstColumn - column >> spanShift;
      int rowStep = firstRow - rowPos >> spanShift;
      // Centre row of the first view row, as an image row.
      edgeRows[1] = rowPos - 128 >> 8;
      int leftSample = yawOffset + column + 128 >> 8;
      int sampleValue = leftSample;
      int shiftBy = columns;
      if (!enabled) {
         if (sampleValue >= shiftBy) {
            int wrapped = leftSample - columns;
         }
         // The centre column comes from the right-side formula yawOffset - column - 128, wrapped
         // by one panorama width when negative.
         sampleValue = yawOffset - column - 128;
         shiftBy = 8;
      }
      int mirrorSample = sampleValue >> shiftBy;
      int mirrorValue = mirrorSample;
      if (!enabled) {
         if (mirrorValue < 0) {
            mirrorSample += columns;
         }
         edgeColumns[1] = columnMap[mirrorSample];
         // Exact samples at the ends of the second-to-last and last spans give the slope of the
         // outermost span.
         column = columnTable[spanDistsFixed[spanCount - 2] / (x + spanDists[spanCount - 2])];
         mirrorValue = spanDists[spanCount - 2];
      }
      int secondB = x;
      int secondDistance;
      if (!enabled) {
         if (mirrorValue < secondB) {
            secondDistance = x * sqrtTable[spanDistsFixed[spanCount - 2] / x];
         } else {
            mirrorValue = spanDists[spanCount - 2];
            secondB = sqrtTable[(x << 12) / spanDists[spanCount - 2]];
            secondDistance = mirrorValue * secondB;
         }
      } else {
         secondDistance = mirrorValue * secondB;
      }
      int secondRow = rowTable[yFixed / (y + Math.max(1, secondDistance >> 12))] + rowShift;
      int lastColumn = columnTable[spanDistsFixed[spanCount - 1] / (x + spanDists[spanCount - 1])];
      int lastA = spanDists[spanCount - 1];
      int lastB = x;
      int lastDistance;
      if (!enabled) {
         if (lastA < lastB) {
            lastDistance = x * sqrtTable[spanDistsFixed[spanCount - 1] / x];
         } else {
            lastA = spanDists[spanCount - 1];
            lastB = sqrtTable[(x << 12) / spanDists[spanCount - 1]];
            lastDistance = lastA * lastB;
         }
      } else {
         lastDistance = lastA * lastB;
      }
      int lastRow = rowTable[yFixed / (y + Math.max(1, lastDistance >> 12))] + rowShift;
      int lastColumnStep = lastColumn - column >> spanShift;
      int lastRowStep = lastRow - secondRow >> spanShift;
      int lastLength = spanLengths[spanCount - 1];
      // Extrapolates to the last pixel actually written: with a last span length of -1 this is the
      // second-to-last span's end itself, and with -4 it is that end plus 3 steps.
      int edgeColumn = column - lastColumnStep * (lastLength + 1);
      int edgeRow = secondRow - lastRowStep * (lastLength + 1) - 128 >> 8;
      // Both halves end on the same row, so slots 0 and 2 share it.
      edgeRows[2] = edgeRow;
      edgeRows[0] = edgeRow;
      int edgeSample = yawOffset + edgeColumn + 128 >> 8;
      int edgeValue = edgeSample;
      int edgeShift = columns;
      if (!enabled) {
         if (edgeValue >= edgeShift) {
            edgeSample -= columns;
         }
         // Left-edge column of the first row, wrapped when it passes fullWidth.
         edgeColumns[0] = columnMap[edgeSample];
         edgeValue = yawOffset - edgeColumn - 128;
         edgeShift = 8;
      }
      int edgeMirror = edgeValue >> edgeShift;
      int edgeMirrorValue = edgeMirror;
      if (!enabled) {
         if (edgeMirrorValue < 0) {
            edgeMirror += columns;
         }
         // Right-edge column of the first row, wrapped when negative.
         edgeColumns[2] = columnMap[edgeMirror];
         // The last view row's ray is the first ray plus rows - 1 steps.
         x = (int) (rayX + stepX * (rows - 1));
         y = (int) (rayY + stepY * (rows - 1));
         edgeMirrorValue = x;
      }
      int check;
      if (!enabled) {
         if (edgeMirrorValue >= 0) {
            columnTable = this.mirroredAngleTable;
            check = x;
            if (!enabled) {
               if (check == 0) {
                  x = 1;
                  if (enabled) {
                     columnTable = angleTable;
                     edgeMirrorValue = -x;
                     x = edgeMirrorValue;
                  }
               }
               edgeColumn = columnTable[spanDistsFixed[spanCount] / (x + spanDists[spanCount])];
               check = y;
            }
         } else {
            columnTable = angleTable;
            edgeMirrorValue = -x;
            x = edgeMirrorValue;
            edgeColumn = columnTable[spanDistsFixed[spanCount] / (x + spanDists[spanCount])];
            check = y;
         }
      } else {
         x = edgeMirrorValue;
         edgeColumn = columnTable[spanDistsFixed[spanCount] / (x + spanDists[spanCount])];
         check = y;
      }
      if (!enabled) {
         // The row table is chosen again for the last row, since its ray may be below the horizon
         // while the first row's is not.
         if (check < 0) {
            y = -y;
            rowTable = rowTableDown;
         }
         yFixed = y << 12;
         check = spanDists[spanCount];
      }
      int checkB = x;
      int bottomDistance;
      if (!enabled) {
         if (check < checkB) {
            bottomDistance = x * sqrtTable[spanDistsFixed[spanCount] / x];
         } else {
            check = spanDists[spanCount];
            checkB = sqrtTable[(x << 12) / spanDists[spanCount]];
            bottomDistance = check * checkB;
         }
      } else {
         bottomDistance = check * checkB;
      }
      int bottomRowPos = rowTable[yFixed / (y + Math.max(1, bottomDistance >> 12))] + rowShift;
      int bottomFirstColumn = columnTable[spanDistsFixed[0] / (x + spanDists[0])];
      int bottomFirstA = spanDists[0];
      int bottomFirstB = x;
      int bottomFirstDistance;
      if (!enabled) {
         if (bottomFirstA < bottomFirstB) {
            bottomFirstDistance = x * sqrtTable[spanDistsFixed[0] / x];
         } else {
            bottomFirstA = spanDists[0];
            bottomFirstB = sqrtTable[(x << 12) / spanDists[0]];
            bottomFirstDistance = bottomFirstA * bottomFirstB;
         }
      } else {
         bottomFirstDistance = bottomFirstA * bottomFirstB;
      }
      int bottomFirstRow = rowTable[yFixed / (y + Math.max(1, bottomFirstDistance >> 12))] + rowShift;
      int bottomColumnStep = bottomFirstColumn - edgeColumn >> spanShift;
      int bottomRowStep = bottomFirstRow - bottomRowPos >> spanShift;
      // Centre row of the last view row.
      edgeRows[4] = bottomRowPos - 128 >> 8;
      int bottomSample = yawOffset + edgeColumn + 128 >> 8;
      int bottomValue = bottomSample;
      int bottomShift = columns;
      if (!enabled) {
         if (bottomValue >= bottomShift) {
            int wrappedBottom = bottomSample - columns;
         }
         bottomValue = yawOffset - edgeColumn - 128;
         bottomShift = 8;
      }
      int bottomMirror = bottomValue >> bottomShift;
      int bottomMirrorValue = bottomMirror;
      if (!enabled) {
         if (bottomMirrorValue < 0) {
            bottomMirror += columns;
         }
         // Centre column of the last row, from the right-side formula as above.
         edgeColumns[4] = columnMap[bottomMirror];
         edgeColumn = columnTable[spanDistsFixed[spanCount - 2] / (x + spanDists[spanCount - 2])];
         bottomMirrorValue = spanDists[spanCount - 2];
      }
      int bottomSecondB = x;
      int bottomSecondDistance;
      if (!enabled) {
         if (bottomMirrorValue < bottomSecondB) {
            bottomSecondDistance = x * sqrtTable[spanDistsFixed[spanCount - 2] / x];
         } else {
            bottomMirrorValue = spanDists[spanCount - 2];
            bottomSecondB = sqrtTable[(x << 12) / spanDists[spanCount - 2]];
            bottomSecondDistance = bottomMirrorValue * bottomSecondB;
         }
      } else {
         bottomSecondDistance = bottomMirrorValue * bottomSecondB;
      }
      int bottomSecondRow = rowTable[yFixed / (y + Math.max(1, bottomSecondDistance >> 12))] + rowShift;
      int bottomLastColumn = columnTable[spanDistsFixed[spanCount - 1] / (x + spanDists[spanCount - 1])];
      int bottomLastA = spanDists[spanCount - 1];
      int bottomLastB = x;
      int bottomLastDistance;
      if (!enabled) {
         if (bottomLastA < bottomLastB) {
            bottomLastDistance = x * sqrtTable[spanDistsFixed[spanCount - 1] / x];
         } else {
            bottomLastA = spanDists[spanCount - 1];
            bottomLastB = sqrtTable[(x << 12) / spanDists[spanCount - 1]];
            bottomLastDistance = bottomLastA * bottomLastB;
         }
      } else {
         bottomLastDistance = bottomLastA * bottomLastB;
      }
      int bottomLastRow = rowTable[yFixed / (y + Math.max(1, bottomLastDistance >> 12))] + rowShift;
      int bottomLastColumnStep = bottomLastColumn - edgeColumn >> spanShift;
      int bottomLastRowStep = bottomLastRow - bottomSecondRow >> spanShift;
      int bottomLastLength = spanLengths[spanCount - 1];
      int bottomEdgeColumn = edgeColumn - bottomLastColumnStep * (bottomLastLength + 1);
      int bottomEdgeRow = bottomSecondRow - bottomLastRowStep * (bottomLastLength + 1) - 128 >> 8;
      // Last-row edge row, shared by slots 3 and 5.
      edgeRows[3] = bottomEdgeRow;
      edgeRows[5] = bottomEdgeRow;
      int cornerSample = yawOffset + bottomEdgeColumn + 128 >> 8;
      int cornerValue = cornerSample;
      int cornerShift = columns;
      if (!enabled) {
         if (cornerValue >= cornerShift) {
            cornerSample -= columns;
         }
         // Left-edge column of the last row.
         edgeColumns[3] = columnMap[cornerSample];
         cornerValue = yawOffset - bottomEdgeColumn - 128;
         cornerShift = 8;
      }
      int cornerMirror = cornerValue >> cornerShift;
      if (!enabled) {
         if (cornerMirror < 0) {
            cornerMirror += columns;
         }
         // Right-edge column of the last row.
         edgeColumns[5] = columnMap[cornerMirror];
      }
   }

   private boolean acceptsSize(int width, int height) {
      return true;
   }

   /**
    * Example: a 4000-pixel image spanning pi gives fullWidth 8000, fullHeight 4000 and
    * fullWidthFixed 2048000.
    */
   private void updatePanoramaSize() {
      fullWidth = (int) (6.283185307179586 * imageWidth / horizontalSpan + 0.5);
      fullHeight = fullWidth >> 1;
      fullWidthFixed = fullWidth * 256;
   }

   /**
    * The image row (offset / stride) selects the tile row and the column selects the tile column:
    * with 256-row, 512-column tiles, image row 600 and column 1000 give tileRows[2] + 1.
    */
   private int tileIndex(int offset, int column, int rowShift, int columnShift, int stride, int[] rowStarts) {
      return rowStarts[offset / stride >> rowShift] + (column >> columnShift);
   }

   /**
    * Each grid position maps to the tile in the vertically flipped row, half the grid width along:
    * with 8 x 4 tiles, index 0 maps to 3 * 8 + 4 = 28.
    */
   private void buildTileOrder() {
      boolean enabled = PlotRenderer.enabled;
      int total = tilesDown * tilesAcross;
      tileOrder = new int[total];
      int halfAcross = tilesAcross / 2;
      int halfDown = tilesDown / 2;
      int index = 0;
      while (index < total) {
         int column = index % tilesAcross;
         int row = index / tilesAcross;
         int wrapped = wrapColumn(halfAcross + column);
         int flipped = tilesDown - row - 1;
         tileOrder[index] = flipped * tilesAcross + wrapped;
         index++;
         if (enabled) {
            break;
         }
      }
   }

   // True when all sampled view edges fall inside the allowed rows and columns.
   private boolean isInsideView() {
      // Edge rows are offset by topOffset so they compare on the same scale as topRow and
      // bottomRow. Any failed test sets the result to false.
      boolean enabled = PlotRenderer.enabled;
      // Both top-row samples (left edge and centre) must be at or below topRow.
      int value = edgeRows[0] + topOffset;
      if (!enabled) {
         outside: {
            if (value >= topRow) {
               value = edgeRows[1] + topOffset;
               if (enabled) {
                  return (value & 1) != 0;
               }
               if (value >= topRow) {
                  // Unless yaw spans exactly 2pi, the centre column must lie between the two edge
                  // columns; a view that wraps across the panorama seam fails this.
                  double range = maxYaw - minYaw;
                  value = range > 6.283185307179586 ? 1 : range == 6.283185307179586 ? 0 : -1;
                  if (!enabled) {
                     if (value != 0) {
                        value = edgeColumns[1];
                        if (enabled) {
                           return (value & 1) != 0;
                        }
                        if (value > edgeColumns[2]) {
                           break outside;
                        }
                        value = edgeColumns[1];
                        if (enabled) {
                           return (value & 1) != 0;
                        }
                        if (value < edgeColumns[0]) {
                           break outside;
                        }
                     }
                     value = edgeRows[3] + topOffset;
                  }
                  if (enabled) {
                     return (value & 1) != 0;
                  }
                  // The bottom edge must stay above bottomRow and the bottom centre within it,
                  // followed by the same seam test for the last row.
                  if (value < bottomRow) {
                     value = edgeRows[4] + topOffset + 1;
                     if (enabled) {
                        return (value & 1) != 0;
                     }
                     if (value <= bottomRow) {
                        double rangeAgain = maxYaw - minYaw;
                        value = rangeAgain > 6.283185307179586 ? 1 : rangeAgain == 6.283185307179586 ? 0 : -1;
                        if (!enabled) {
                           if (value != 0) {
                              value = edgeColumns[4];
                              if (enabled) {
                                 return (value & 1) != 0;
                              }
                              if (value > edgeColumns[5]) {
                                 break outside;
                              }
                              value = edgeColumns[4];
                              if (enabled) {
                                 return (value & 1) != 0;
                              }
                              if (value < edgeColumns[3]) {
                                 break outside;
                              }
                           }
                           value = edgeColumns[0];
                        }
                        if (enabled) {
                           return (value & 1) != 0;
                        }
                        // Every corner column must satisfy leftColumn <= column < rightColumn,
                        // with the right-hand corners allowed to equal rightColumn.
                        if (value >= leftColumn) {
                           value = edgeColumns[0];
                           if (enabled) {
                              return (value & 1) != 0;
                           }
                           if (value < rightColumn) {
                              value = edgeColumns[2];
                              if (enabled) {
                                 return (value & 1) != 0;
                              }
                              if (value <= rightColumn) {
                                 value = edgeColumns[3];
                                 if (enabled) {
                                    return (value & 1) != 0;
                                 }
                                 if (value >= leftColumn) {
                                    value = edgeColumns[3];
                                    if (enabled) {
                                       return (value & 1) != 0;
                                    }
                                    if (value < rightColumn) {
                                       value = edgeColumns[5];
                                       if (enabled) {
                                          return (value & 1) != 0;
                                       }
                                       if (value <= rightColumn) {
                                          return true;
                                       }
                                    }
                                 }
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
         value = 0;
      }
      return (value & 1) != 0;
   }

   // Loads a tile into the next cache slot, evicting the slot's previous tile (round robin).
   private int[] acquireTile(int slot, DataSource source, TileCache[] caches, TileIndex[] indexes) {
      // Returns the array held by the slot used, but renderView ignores it and reads the pixels
      // through the TileIndex instead.
      boolean enabled = PlotRenderer.enabled;
      MapProjection target = this;
      if (!enabled) {
         // While the cursor is before the last slot it advances. If the next slot already holds
         // tiles, the TileIndex it last served is given null before the new load is assigned to
         // slot.
         if (target.cacheSize - 1 != cacheCursor) {
            int[] cached = caches[++cacheCursor].getTiles();
            if (!enabled) {
               if (cached != null) {
                  indexes[caches[cacheCursor].getVersion()].replaceValues((int[]) null);
               }
               indexes[slot].replaceValues(caches[cacheCursor].load(source));
            }
            caches[cacheCursor].setVersion(slot);
            Object released = null;
            return caches[cacheCursor].getTiles();
         }
         // After the last slot the cursor wraps to 0. Slot 0's previous owner is cleared and the
         // new load goes there, so the 151st load reuses the first slot.
         indexes[caches[0].getVersion()].replaceValues((int[]) null);
         target = this;
      }
      target.cacheCursor = 0;
      indexes[slot].replaceValues(caches[0].load(source));
      caches[0].setVersion(slot);
      Object released = null;
      return caches[cacheCursor].getTiles();
   }
}
