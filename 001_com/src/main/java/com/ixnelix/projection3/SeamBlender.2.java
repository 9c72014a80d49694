package com.ixnelix.projection3;

import com.ixnelix.projection.Cursor2;
import com.ixnelix.projection.MessageListener;
import com.ixnelix.projection.RenderOptions;
import com.ixnelix.projection.Settings;
import com.ixnelix.color.transform.CoordinateMath;
import com.ixnelix.color.transform.Transform;
import com.ixnelix.rotation.image.IntImage;
import com.ixnelix.rotation.image.ShortImage;

import java.awt.Point;
import java.awt.image.BufferedImage;
import java.util.Vector;

public class SeamBlender {
    private static boolean blendInts;

    private static final double QUARTER_PI = 0.7853981633974483;

    private static final double PI = 3.141592653589793;

    private static final Point origin;

    private IntImage frontBuffer;

    private ShortImage maskBuffer;

    private int height;

    private int width;

    private int borderWidth;

    private int mapSpan;

    private Vector sources;

    private Vector tiles;

    private Cursor2 cursor;

    private Transform[] tileOffsets;

    private int[][] bottomRanges;

    private int[][] bounds;

    private RegionBlender blender;

    private int progress;

    private int pass;

    private static String[] labels;

    private void renderTiles() {
        boolean debugGlitch = PanoramaProjector.debugMode;

        int i, j, l;
        int first = 0;
        boolean stoppedEarly = false;
        IntImage sideBuffer, bottomBuffer, seamBuffer;
        ShortImage sideImage, bottomImage, seamImage;
        Point p1, p2, p3;

        // tell the user about work to be done
        pass = 60 / cursor.getImageCount();
        reportProgress(progress += 5);

        for (i = 0; i < cursor.getImageCount(); i++) {
            // The partial steps add up to 0.9 of pass, each cut to an int. The field progress is
            // only raised by the whole pass at the end of the tile.
            int stepProgress = progress;
            BufferedImage image = ((RenderOptions) sources.get(i)).getImage();

            sideBuffer = null;
            sideImage = null;

            // with the debug flag set, the tiles are not rendered and blending starts at this index
            if (debugGlitch) {
                first = blendInts ? 1 : 0;
                stoppedEarly = true;
                break;
            }

            // Only one buffer of each pair is allocated, chosen by blendInts. Every later step
            // must pick the same branch.
            if (blendInts)
                sideImage = new ShortImage(image);
            else
                sideBuffer = new IntImage(image);
            // The abort flag is polled after each expensive step, so a cancel stops between
            // resamples. Buffers written so far stay as they are.
            if (Settings.aborted) return;

            stepProgress = (int) (stepProgress + pass / 5.0);
            reportProgress(stepProgress);

            // bounds, bottomRanges, tileOffsets, sources and tiles need at least getImageCount()
            // entries. A start above its end marks a range that crosses the map edge.
            if (bounds[i][0] > bounds[i][1]) {
                // tile range wraps around the map seam
                p1 = new Point(bounds[i][0], 0);
                // The side part is drawn straight into the shared map buffer. Its destination
                // offset is its own first corner, so map coordinates stay unchanged.
                p2 = new Point(borderWidth - 1, height - 1);
                if (!blendInts)
                    resampleSphere(sideBuffer, tileOffsets[i], p1, p2, frontBuffer, p1);
                else
                    resampleSphereShorts(sideImage, tileOffsets[i], p1, p2, maskBuffer, p1);
                if (Settings.aborted) return;

                p1 = new Point(0, 0);
                p2 = new Point(bounds[i][1], height - 1);
                if (!blendInts)
                    resampleSphere(sideBuffer, tileOffsets[i], p1, p2, frontBuffer, p1);
                else
                    resampleSphereShorts(sideImage, tileOffsets[i], p1, p2, maskBuffer, p1);
                if (Settings.aborted) return;
            } else {
                // all one piece of side buffer
                p1 = new Point(bounds[i][0], 0);
                p2 = new Point(bounds[i][1], height - 1);
                if (!blendInts)
                    resampleSphere(sideBuffer, tileOffsets[i], p1, p2, frontBuffer, p1);
                else
                    resampleSphereShorts(sideImage, tileOffsets[i], p1, p2, maskBuffer, p1);
                if (Settings.aborted) return;
            }

            stepProgress = (int) (stepProgress + pass * 2.0 / 5.0);
            reportProgress(stepProgress);

            bottomBuffer = null;
            bottomImage = null;
            if (bottomRanges[i][0] > bottomRanges[i][1]) {
                // bottom range wraps around the map seam
                j = bottomRanges[i][1] + borderWidth - bottomRanges[i][0] + 1;
                if (blendInts)
                    bottomImage = new ShortImage(j, height);
                else
                    bottomBuffer = new IntImage(j, height);
                if (Settings.aborted) return;

                p1 = new Point(bottomRanges[i][0], 0);
                p2 = new Point(borderWidth - 1, height - 1);
                if (!blendInts)
                    resampleSphere(sideBuffer, tileOffsets[i], p1, p2, bottomBuffer, origin);
                else
                    resampleSphereShorts(sideImage, tileOffsets[i], p1, p2, bottomImage, origin);
                if (Settings.aborted) return;

                p1 = new Point(0, 0);
                p2 = new Point(bottomRanges[i][1], height - 1);
                // The part from column 0 lands right after the first part. With start 900 and
                // borderWidth 1000 that is local column 100.
                p3 = new Point(borderWidth - bottomRanges[i][0], 0);
                if (blendInts) {
                    resampleSphereShorts(sideImage, tileOffsets[i], p1, p2, bottomImage, p3);
                    ((BufferHolder) tiles.get(i)).setSecondaryImage(bottomImage);
                } else {
                    resampleSphere(sideBuffer, tileOffsets[i], p1, p2, bottomBuffer, p3);
                    ((BufferHolder) tiles.get(i)).setSecondaryBuffer(bottomBuffer);
                }
            } else {
                // all one piece of bottom buffer
                j = bottomRanges[i][1] - bottomRanges[i][0] + 1;
                if (blendInts)
                    bottomImage = new ShortImage(j, height);
                else
                    bottomBuffer = new IntImage(j, height);
                p1 = new Point(bottomRanges[i][0], 0);
                p2 = new Point(bottomRanges[i][1], height - 1);
                if (blendInts) {
                    resampleSphereShorts(sideImage, tileOffsets[i], p1, p2, bottomImage, origin);
                    ((BufferHolder) tiles.get(i)).setSecondaryImage(bottomImage);
                } else {
                    resampleSphere(sideBuffer, tileOffsets[i], p1, p2, bottomBuffer, origin);
                    ((BufferHolder) tiles.get(i)).setSecondaryBuffer(bottomBuffer);
                }
            }
            if (Settings.aborted) return;

            stepProgress = (int) (stepProgress + pass / 10.0);
            reportProgress(stepProgress);

            // bottom range of the previous tile, sampled from this tile's image
            l = CoordinateMath.floorModulo(i - 1, cursor.getImageCount());
            seamBuffer = null;
            seamImage = null;
            if (bottomRanges[l][0] > bottomRanges[l][1]) {
                // range wraps around the map seam
                j = bottomRanges[l][1] + borderWidth - bottomRanges[l][0] + 1;
                if (blendInts)
                    seamImage = new ShortImage(j, height);
                else
                    seamBuffer = new IntImage(j, height);

                p1 = new Point(bottomRanges[l][0], 0);
                p2 = new Point(borderWidth - 1, height - 1);
                if (!blendInts)
                    resampleSphere(sideBuffer, tileOffsets[i], p1, p2, seamBuffer, origin);
                else
                    resampleSphereShorts(sideImage, tileOffsets[i], p1, p2, seamImage, origin);
                if (Settings.aborted) return;

                p1 = new Point(0, 0);
                p2 = new Point(bottomRanges[l][1], height - 1);
                p3 = new Point(borderWidth - bottomRanges[l][0], 0);
                if (blendInts) {
                    resampleSphereShorts(sideImage, tileOffsets[i], p1, p2, seamImage, p3);
                    ((BufferHolder) tiles.get(i)).setPrimaryImage(seamImage);
                } else {
                    resampleSphere(sideBuffer, tileOffsets[i], p1, p2, seamBuffer, p3);
                    ((BufferHolder) tiles.get(i)).setPrimaryBuffer(seamBuffer);
                }
            } else {
                // all one piece of seam buffer
                j = bottomRanges[l][1] - bottomRanges[l][0] + 1;
                if (blendInts)
                    seamImage = new ShortImage(j, height);
                else
                    seamBuffer = new IntImage(j, height);

                p1 = new Point(bottomRanges[l][0], 0);
                p2 = new Point(bottomRanges[l][1], height - 1);
                if (blendInts) {
                    resampleSphereShorts(sideImage, tileOffsets[i], p1, p2, seamImage, origin);
                    ((BufferHolder) tiles.get(i)).setPrimaryImage(seamImage);
                } else {
                    resampleSphere(sideBuffer, tileOffsets[i], p1, p2, seamBuffer, origin);
                    ((BufferHolder) tiles.get(i)).setPrimaryBuffer(seamBuffer);
                }
            }
            if (Settings.aborted) return;

            stepProgress = (int) (stepProgress + pass / 10.0);
            reportProgress(stepProgress);

            seamBuffer = null;
            seamImage = null;
            // The buffer is height by height, so columns borderWidth..mapSpan-1 are expected to
            // span exactly height columns.
            if (blendInts)
                seamImage = new ShortImage(height, height);
            else
                seamBuffer = new IntImage(height, height);

            p1 = new Point(borderWidth, 0);
            p2 = new Point(mapSpan - 1, height - 1);
            if (blendInts) {
                resampleSphereShorts(sideImage, tileOffsets[i], p1, p2, seamImage, origin);
                ((BufferHolder) tiles.get(i)).setTertiaryImage(seamImage);
            } else {
                resampleSphere(sideBuffer, tileOffsets[i], p1, p2, seamBuffer, origin);
                ((BufferHolder) tiles.get(i)).setTertiaryBuffer(seamBuffer);
            }
            if (Settings.aborted) return;

            stepProgress = (int) (stepProgress + pass / 10.0);
            reportProgress(stepProgress);

            seamBuffer = null;
            seamImage = null;
            // As above, columns mapSpan..width-1 are expected to fill a height by height buffer.
            if (blendInts)
                seamImage = new ShortImage(height, height);
            else
                seamBuffer = new IntImage(height, height);

            p1 = new Point(mapSpan, 0);
            p2 = new Point(width - 1, height - 1);
            if (blendInts) {
                resampleSphereShorts(sideImage, tileOffsets[i], p1, p2, seamImage, origin);
                ((BufferHolder) tiles.get(i)).setQuaternaryImage(seamImage);
            } else {
                resampleSphere(sideBuffer, tileOffsets[i], p1, p2, seamBuffer, origin);
                ((BufferHolder) tiles.get(i)).setQuaternaryBuffer(seamBuffer);
            }
            if (Settings.aborted) return;

            // Progress is raised by a full pass per tile, whatever the partial steps reported.
            reportProgress(progress += pass);
        }

        // After an early debug stop nothing was rendered, so there is nothing to collect.
        if (!stoppedEarly)
            System.gc();

        for (i = first; i < cursor.getImageCount(); i++) {
            // ****** blend, step 1 ******
            j = CoordinateMath.floorModulo(i + 1, cursor.getImageCount());
            int start = bottomRanges[i][0];
            int end = bottomRanges[i][1];

            if (debugGlitch) {
                if (start < end) {
                    ((BufferHolder) tiles.get(i)).clearPrimary();
                    return;
                }
                if (Settings.aborted) return;
                reportProgress(progress += 5);
                System.gc();
                return;
            }

            // This uses the same wrap split as rendering: first from start to the last map column,
            // then from column 0 to end.
            if (start > end) {
                p1 = new Point(bottomRanges[i][0], 0);
                p2 = new Point(borderWidth - 1, height - 1);
                if (blendInts)
                    blender.blendImages(((BufferHolder) tiles.get(i)).getSecondaryImage(), origin,
                            ((BufferHolder) tiles.get(j)).getPrimaryImage(), origin, maskBuffer, p1, p2);
                else
                    blender.blendBuffers(((BufferHolder) tiles.get(i)).getSecondaryBuffer(), origin,
                            ((BufferHolder) tiles.get(j)).getPrimaryBuffer(), origin, frontBuffer, p1, p2);
                if (Settings.aborted) return;

                p1 = new Point(0, 0);
                p2 = new Point(bottomRanges[i][1], height - 1);
                // This is the same local offset the second part was written at when the buffers
                // were filled.
                p3 = new Point(borderWidth - bottomRanges[i][0], 0);
                if (blendInts)
                    blender.blendImages(((BufferHolder) tiles.get(i)).getSecondaryImage(), p3,
                            ((BufferHolder) tiles.get(j)).getPrimaryImage(), p3, maskBuffer, p1, p2);
                else
                    blender.blendBuffers(((BufferHolder) tiles.get(i)).getSecondaryBuffer(), p3,
                            ((BufferHolder) tiles.get(j)).getPrimaryBuffer(), p3, frontBuffer, p1, p2);
                if (Settings.aborted) return;
            } else {
                p1 = new Point(bottomRanges[i][0], 0);
                p2 = new Point(bottomRanges[i][1], height - 1);
                if (blendInts)
                    blender.blendImages(((BufferHolder) tiles.get(i)).getSecondaryImage(), origin,
                            ((BufferHolder) tiles.get(j)).getPrimaryImage(), origin, maskBuffer, p1, p2);
                else
                    blender.blendBuffers(((BufferHolder) tiles.get(i)).getSecondaryBuffer(), origin,
                            ((BufferHolder) tiles.get(j)).getPrimaryBuffer(), origin, frontBuffer, p1, p2);
                if (Settings.aborted) return;
            }
        }

        // Primaries are only released after the whole blend loop. Tile 0's primary is still read
        // when i is the last index.
        for (i = 0; i < cursor.getImageCount(); i++) {
            ((BufferHolder) tiles.get(i)).clearPrimary();
            if (debugGlitch) return;
        }

        if (Settings.aborted) return;

        reportProgress(progress += 5);

        System.gc();
    }

    private void reportProgress(int progress) {
        MessageListener meter = Settings.progressListener;
        if (!PanoramaProjector.debugMode) {
            if (meter == null) return;
            meter = Settings.progressListener;
        }
        meter.onMessage(progress, labels[4], 3);
    }
}
