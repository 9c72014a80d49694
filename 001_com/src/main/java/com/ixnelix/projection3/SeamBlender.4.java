package com.ixnelix.projection3;

import com.ixnelix.projection.RenderOptions;
import com.ixnelix.projection.Settings;
import com.ixnelix.rotation.image.IntImage;
import com.ixnelix.rotation.image.ShortImage;
import com.ixnelix.color.transform.Transform;

import java.awt.Point;
import java.awt.image.BufferedImage;
import java.util.Vector;

/**
 * Blends edges of sides into seams
 */
public class SeamBlender {

    private static final double PI = Math.PI;
    private static final Point origin;
    private int blendRadius;
    private Vector sources;
    /**
     * front buffer for integer blending
     */
    private IntImage frontBuffer;
    private int height;
    private int width;
    private int borderWidth;

    /**
     * Draws the seams
     */
    private void drawSeams() {
        boolean debug = PanoramaProjector.debugMode;
        // With bandSize 10 and blendRadius 3 the seam band spans rows 7 to 13, which is 2 * 3 + 1
        // = 7 rows; the copies above and below stop at these rows.
        int bottomOfTop = bandSize - blendRadius;
        int topOfBottom = bandSize + blendRadius;
        int bandHeight = blendRadius * 2 + 1;
        Point regionStart = new Point(borderWidth, topOfBottom);
        Point regionEnd = new Point(mapSpan - 1, height - 1);

        // copies the lower part of the left region from the first tile
        if (!debug && blendInts) {
            // Short blending writes into maskBuffer and integer blending into frontBuffer, so the
            // getter and the target must always match the same mode.
            blender.copyShortRegion(((BlendTile) tiles.get(0)).getTertiaryImage(), new Point(
                    0, topOfBottom), maskBuffer, regionStart, regionEnd);
        } else {
            blender.copyRegion(((BlendTile) tiles.get(0)).getTertiaryBuffer(), new Point(
                    0, topOfBottom), frontBuffer, regionStart, regionEnd);
        }

        // copies the upper part of the left region from the second tile;
        // in debug mode the cancel flag picks the buffer kind
        boolean useShorts = Settings.cancelled;
        // Outside debug mode a cancel ends the method at once, and the remaining progress steps
        // are never reported.
        if (!debug) {
            if (useShorts) {
                return;
            }
            // The six steps of this method add 6 + 6 + 6 + 6 + 3 + 3 = 30 to the progress.
            reportProgress(progress += 6);
            regionStart = new Point(borderWidth, 0);
            regionEnd = new Point(mapSpan - 1, bottomOfTop);
            useShorts = blendInts;
        }
        // In debug mode the region points are not moved, so this copy reuses the bounds set for
        // the previous step.
        if (useShorts) {
            blender.copyShortRegion(((BlendTile) tiles.get(1)).getTertiaryImage(), origin, maskBuffer, regionStart, regionEnd);
            if (debug) {
                blender.copyRegion(((BlendTile) tiles.get(1)).getTertiaryBuffer(), origin, frontBuffer, regionStart, regionEnd);
            }
        } else {
            blender.copyRegion(((BlendTile) tiles.get(1)).getTertiaryBuffer(), origin, frontBuffer, regionStart, regionEnd);
        }

        // copies the upper part of the right region from the first tile
        useShorts = Settings.cancelled;
        if (!debug) {
            if (useShorts) {
                return;
            }
            reportProgress(progress += 6);
            regionStart = new Point(mapSpan, 0);
            regionEnd = new Point(width - 1, bottomOfTop);
            useShorts = blendInts;
        }
        if (useShorts) {
            blender.copyShortRegion(((BlendTile) tiles.get(0)).getQuaternaryImage(), origin, maskBuffer, regionStart, regionEnd);
            if (debug) {
                blender.copyRegion(((BlendTile) tiles.get(0)).getQuaternaryBuffer(), origin, frontBuffer, regionStart, regionEnd);
            }
        } else {
            blender.copyRegion(((BlendTile) tiles.get(0)).getQuaternaryBuffer(), origin, frontBuffer, regionStart, regionEnd);
        }

        // copies the lower part of the right region from the second tile
        useShorts = Settings.cancelled;
        if (!debug) {
            if (useShorts) {
                return;
            }
            reportProgress(progress += 6);
            regionStart = new Point(mapSpan, topOfBottom);
            regionEnd = new Point(width - 1, height - 1);
            useShorts = blendInts;
        }
        if (useShorts) {
            blender.copyShortRegion(((BlendTile) tiles.get(1)).getQuaternaryImage(), new Point(
                    0, topOfBottom), maskBuffer, regionStart, regionEnd);
            if (debug) {
                blender.copyRegion(((BlendTile) tiles.get(1)).getQuaternaryBuffer(), new Point(
                        0, topOfBottom), frontBuffer, regionStart, regionEnd);
            }
        } else {
            blender.copyRegion(((BlendTile) tiles.get(1)).getQuaternaryBuffer(), new Point(
                    0, topOfBottom), frontBuffer, regionStart, regionEnd);
        }

        if (Settings.cancelled) {
            return;
        }
        reportProgress(progress += 6);

        // blends the band between the two tiles in the left region
        Point blendStart = new Point(borderWidth, bottomOfTop);
        Point blendEnd = new Point(mapSpan - 1, topOfBottom);
        // The band rows sit at the same offset in both tiles, so one offset serves as the source
        // position for both.
        Point offset = new Point(0, bottomOfTop);
        if (!debug && blendInts) {
            // The tile whose image filled the upper part of a region goes first: tile 1 here on
            // the left, tile 0 on the right.
            blender.blendShortVertical(((BlendTile) tiles.get(1)).getTertiaryImage(),
                    offset, ((BlendTile) tiles.get(0)).getTertiaryImage(),
                    offset, maskBuffer, blendStart, blendEnd);
        } else {
            blender.blendVertical(((BlendTile) tiles.get(1)).getTertiaryBuffer(), offset,
                    ((BlendTile) tiles.get(0)).getTertiaryBuffer(), offset, frontBuffer,
                    blendStart, blendEnd);
        }

        // blends the band between the two tiles in the right region
        useShorts = Settings.cancelled;
        if (!debug) {
            if (useShorts) {
                return;
            }
            reportProgress(progress += 3);
            blendStart = new Point(mapSpan, bottomOfTop);
            blendEnd = new Point(width - 1, topOfBottom);
            useShorts = blendInts;
        }
        if (useShorts) {
            // The tile order is the reverse of the left region because the upper right part was
            // copied from tile 0.
            blender.blendShortVertical(((BlendTile) tiles.get(0)).getQuaternaryImage(),
                    offset, ((BlendTile) tiles.get(1)).getQuaternaryImage(),
                    offset, maskBuffer, blendStart, blendEnd);
            if (debug) {
                blender.blendVertical(((BlendTile) tiles.get(0)).getQuaternaryBuffer(), offset,
                        ((BlendTile) tiles.get(1)).getQuaternaryBuffer(), offset, frontBuffer,
                        blendStart, blendEnd);
            }
        } else {
            blender.blendVertical(((BlendTile) tiles.get(0)).getQuaternaryBuffer(), offset,
                    ((BlendTile) tiles.get(1)).getQuaternaryBuffer(), offset, frontBuffer,
                    blendStart, blendEnd);
        }

        if (Settings.cancelled) {
            return;
        }
        reportProgress(progress += 3);
    }

    /**
     * Blends the tiles into a single image
     */
    private void blendTiles() {
        boolean debug = PanoramaProjector.debugMode;
        // calculates the blending positions
        computeEdgeRanges();
        Point regionStart = null;
        Point regionEnd = null;
        for (int n = 0; n < 2; ++n) {
            BufferedImage image = ((RenderOptions) sources.get(n)).getImage();
            IntImage intSource = null;
            ShortImage shortSource = null;
            regionStart = new Point(0, bounds[n][0]);
            regionEnd = new Point(borderWidth - 1, bounds[n][1]);
            // In debug mode the loop stops before any resampling, and the blend below uses the
            // bounds of the first source.
            if (debug) {
                break;
            }
            // blendInts is static, so the source built here is always of the same kind as the one
            // the band and side steps below read.
            if (blendInts) {
                shortSource = new ShortImage(image);
                resampleSphereShorts(shortSource, tileOffsets[n], regionStart,
                        regionEnd, maskBuffer, regionStart);
            } else {
                intSource = new IntImage(image);
                resampleSphere(intSource, tileOffsets[n], regionStart,
                        regionEnd, frontBuffer, regionStart);
            }
            if (Settings.cancelled) {
                return;
            }
            // resamples the band into a buffer of its own
            Point bandStart = new Point(0, bottomRanges[n][0]);
            Point bandEnd = new Point(borderWidth - 1, bottomRanges[n][1]);
            // The range is inclusive, so rows 20 to 34 give a band 15 rows high.
            int bandHeight = bottomRanges[n][1] - bottomRanges[n][0] + 1;
            IntImage intBand = null;
            ShortImage shortBand = null;
            if (blendInts) {
                shortBand = new ShortImage(borderWidth, bandHeight);
                // The band is written at the origin of its own buffer, which is why the final
                // blend reads both bands at origin.
                resampleSphereShorts(shortSource, tileOffsets[n],
                        bandStart, bandEnd, shortBand, origin);
            } else {
                intBand = new IntImage(borderWidth, bandHeight);
                resampleSphere(intSource, tileOffsets[n],
                        bandStart, bandEnd, intBand, origin);
            }
            if (Settings.cancelled) {
                return;
            }
            // Source 0 fills the left region from borderWidth to mapSpan - 1 and keeps its band as
            // the secondary image; source 1 fills the right region from mapSpan to width - 1 and
            // keeps its band as the primary image.
            if (n == 0) {
                if (blendInts) {
                    ((BlendTile) tiles.get(n)).setSecondaryImage(shortBand);
                } else {
                    ((BlendTile) tiles.get(n)).setSecondaryBuffer(intBand);
                }
                Point sideStart = new Point(borderWidth, 0);
                Point sideEnd = new Point(mapSpan - 1, height - 1);
                if (blendInts) {
                    resampleSphereShorts(shortSource, tileOffsets[n],
                            sideStart, sideEnd, maskBuffer, sideStart);
                } else {
                    resampleSphere(intSource, tileOffsets[n],
                            sideStart, sideEnd, frontBuffer, sideStart);
                }
            } else if (n == 1) {
                if (blendInts) {
                    ((BlendTile) tiles.get(n)).setPrimaryImage(shortBand);
                } else {
                    ((BlendTile) tiles.get(n)).setPrimaryBuffer(intBand);
                }
                Point sideStart = new Point(mapSpan, 0);
                Point sideEnd = new Point(width - 1, height - 1);
                if (!blendInts) {
                    resampleSphere(intSource, tileOffsets[n],
                            sideStart, sideEnd, frontBuffer, sideStart);
                } else {
                    resampleSphereShorts(shortSource, tileOffsets[n],
                            sideStart, sideEnd, maskBuffer, sideStart);
                }
            }
            if (Settings.cancelled) {
                return;
            }
            // Two sources at 40 each plus the 20 at the end add 100 to the progress.
            reportProgress(progress += 40);
        }
        if (!debug) {
            // Only the row range of tile 0 is used, so both bands are read from row 0 over that
            // many rows and the band of tile 1 needs at least as many.
            regionStart = new Point(0, bottomRanges[0][0]);
            regionEnd = new Point(borderWidth - 1, bottomRanges[0][1]);
        }
        // blends the bands of the two tiles
        if (blendInts) {
            blender.blendShortVertical(((BlendTile) tiles.get(0)).getSecondaryImage(),
                    origin, ((BlendTile) tiles.get(1)).getPrimaryImage(),
                    origin, maskBuffer, regionStart, regionEnd);
            if (debug) {
                blender.blendVertical(((BlendTile) tiles.get(0)).getSecondaryBuffer(), origin,
                        ((BlendTile) tiles.get(1)).getPrimaryBuffer(), origin, frontBuffer,
                        regionStart, regionEnd);
            }
        } else {
            blender.blendVertical(((BlendTile) tiles.get(0)).getSecondaryBuffer(), origin,
                    ((BlendTile) tiles.get(1)).getPrimaryBuffer(), origin, frontBuffer,
                    regionStart, regionEnd);
        }
        // The band buffers are released only after the blend above has read them.
        for (int n = 0; n < 2; ++n) {
            ((BlendTile) tiles.get(n)).clearAll();
            if (debug) {
                return;
            }
            if (debug) {
                break;
            }
        }
        if (Settings.cancelled) {
            return;
        }
        reportProgress(progress += 20);
    }

    // the tiles being blended
    private Vector tiles;
    // the transform used to resample each source
    private Transform[] tileOffsets;
    // the row range of the band kept in each tile
    private int[][] bottomRanges;
    // the row range first resampled from each source
    private int[][] bounds;
    // back buffer for short blending
    private ShortImage maskBuffer;
    private static final double QUARTER_PI = PI / 4.0;
    private int mapSpan;
    private RegionBlender blender;
    // the size of a band in pixels
    private int bandSize;
    // true for short blending, false for integer blending
    private static boolean blendInts;
    private int progress;
}
