package com.ixnelix.projection3;

import com.ixnelix.projection.Cursor2;
import com.ixnelix.projection.RenderOptions;
import com.ixnelix.projection.Settings;
import com.ixnelix.rotation.image.IntImage;
import com.ixnelix.rotation.image.ShortImage;
import com.ixnelix.color.transform.Transform;

import java.awt.Point;
import java.awt.image.BufferedImage;
import java.util.Vector;

/**
 * Copies pre-projected tiles into frontBuffer or maskBuffer, blending where two tiles meet along
 * each span's diagonals. It can also lay a blended disk from a source image over the start or end
 * of the output.
 */
public class SeamBlender {
    private static final double QUARTER_PI = Math.PI / 4d;

    private IntImage frontBuffer;
    private ShortImage maskBuffer;
    private int height;
    private int width;
    private int borderWidth;
    private int mapSpan;
    private int bandSize;
    private int curlPosition;
    private Vector sources;
    private Vector tiles;
    private Cursor2 cursor;
    private Transform[] tileOffsets;
    private int blendRadius;
    private RegionBlender blender;
    private int progress;

    private static final Point origin;
    private static boolean blendInts;

    /**
     * Only one scratch tile is allocated, chosen by blendInts. Every later branch must test the
     * same flag, or it will reach the null one. tileX indexes a height × height tile, so mapSpan -
     * borderWidth and width - mapSpan must not exceed height. tiles needs at least four entries. A
     * cancel returns with the output partly written and progress not advanced.
     */
    private void blendTiles2() {
        ShortImage image1 = null;
        IntImage image2 = null;

        if (blendInts)
            image1 = new ShortImage(height, height);
        else
            image2 = new IntImage(height, height);

        if (Settings.cancelled)
            return;

        // First span: tiles 0/1 go to the output on and above the diagonal,
        // tiles 3/2 go to the scratch tile on and below it.
        for (int x = borderWidth; x < mapSpan; x++) {
            int tileX = x - borderWidth;
            for (int y = 0; y < height; y++) {
                // Example with height 100, blendRadius 4 and tileX 10. Rows 0..5 fail this test
                // and come only from the scratch tile. Rows 6..14 are written both here and to
                // scratch. Rows from 15 are output only.
                if (y + blendRadius >= tileX) {
                    // The split is around the anti-diagonal at row height - tileX. With the
                    // numbers above that row is 90: tile 0 for y < 86, tile 1 for y > 94, and a
                    // blend for rows 86..94. The band is always 2 * blendRadius + 1 rows.
                    if (y + blendRadius < height - tileX) {
                        if (blendInts)
                            maskBuffer.setPixel(x, y, ((BufferHolder) tiles.get(0))
                            .getTertiaryImage().getPixel(tileX, y));
                        else
                            frontBuffer.setPixel(x, y, ((BufferHolder) tiles.get(0))
                            .getTertiaryBuffer().getPixel(tileX, y));
                    } else if (y - blendRadius > height - tileX) {
                        if (blendInts)
                            maskBuffer.setPixel(x, y, ((BufferHolder) tiles.get(1))
                            .getTertiaryImage().getPixel(tileX, y));
                        else
                            frontBuffer.setPixel(x, y, ((BufferHolder) tiles.get(1))
                            .getTertiaryBuffer().getPixel(tileX, y));
                    } else if (blendInts) {
                        blendShorts(
                                ((BufferHolder) tiles.get(1)).getTertiaryImage(),
                                tileX,
                                y,
                                ((BufferHolder) tiles.get(0)).getTertiaryImage(),
                                tileX,
                                y,
                                maskBuffer, x, y);
                    } else {
                        blendInts(
                                ((BufferHolder) tiles.get(1)).getTertiaryBuffer(),
                                tileX,
                                y,
                                ((BufferHolder) tiles.get(0)).getTertiaryBuffer(),
                                tileX,
                                y,
                        frontBuffer, x, y);
                    }
                }
                // This test overlaps the output test by the band |y - tileX| <= blendRadius. Those
                // pixels get a value in both places, and the merge pass joins them.
                if (y - blendRadius <= tileX) {
                    if (y + blendRadius < height - tileX) {
                        if (blendInts)
                            image1.setPixel(tileX, y, ((BufferHolder) tiles.get(3))
                            .getTertiaryImage().getPixel(tileX, y));
                        else
                            image2.setPixel(tileX, y, ((BufferHolder) tiles.get(3))
                            .getTertiaryBuffer().getPixel(tileX, y));
                    } else if (y - blendRadius > height - tileX) {
                        if (blendInts)
                            image1.setPixel(tileX, y, ((BufferHolder) tiles.get(2))
                            .getTertiaryImage().getPixel(tileX, y));
                        else
                            image2.setPixel(tileX, y, ((BufferHolder) tiles.get(2))
                            .getTertiaryBuffer().getPixel(tileX, y));
                    } else if (blendInts) {
                        blendShorts(
                                ((BufferHolder) tiles.get(2)).getTertiaryImage(),
                                tileX,
                                y,
                                ((BufferHolder) tiles.get(3)).getTertiaryImage(),
                                tileX,
                                y,
                                image1,
                                tileX,
                                y);
                    } else {
                        blendInts(
                                ((BufferHolder) tiles.get(2)).getTertiaryBuffer(),
                                tileX,
                                y,
                                ((BufferHolder) tiles.get(3)).getTertiaryBuffer(),
                                tileX,
                                y,
                        image2, tileX, y);
                    }
                }
            }
        }

        if (Settings.cancelled)
            return;

        // Merge the scratch tile back into the output below the diagonal.
        for (int x = borderWidth; x < mapSpan; x++) {
            int tileX = x - borderWidth;
            for (int y = 0; y < height; y++) {
                // This pass must wait until the scratch tile for the whole span is filled. It
                // reads scratch only where the span pass just wrote (y - blendRadius <= tileX). So
                // stale scratch content, including what the start disk leaves behind, never needs
                // clearing.
                if (y + blendRadius < tileX) {
                    if (blendInts)
                        maskBuffer.setPixel(x, y, image1.getPixel(tileX, y));
                    else
                        frontBuffer.setPixel(x, y, image2.getPixel(tileX, y));
                } else if (y - blendRadius <= tileX) {
                    // The source and destination are the same output pixel, so this blends in
                    // place.
                    if (blendInts)
                        blendBackShorts(maskBuffer, x, y, image1, tileX, y, maskBuffer, x, y);
                    else
                        blendBackInts(frontBuffer, x, y, image2, tileX, y, frontBuffer, x, y);
                }
            }
        }

        if (Settings.cancelled)
            return;

        // This must come after the merge, because resampling overwrites the scratch tile that the
        // merge reads.
        if (cursor.getStartMode() == 1) {
            Point point1 = new Point(borderWidth, 0);
            Point point2 = new Point(mapSpan - 1, height - 1);
            Point point3 = new Point(bandSize, bandSize);
            Point point4 = new Point(borderWidth + bandSize, bandSize);
            BufferedImage rawImage = ((RenderOptions) sources
                    .get(cursor.getIndex())).getImage();
            if (blendInts) {
                ShortImage image3 = new ShortImage(rawImage);
                resampleSphereShorts(image3, tileOffsets[cursor.getIndex()], point1, point2, image1, origin);
                // Inside radius curlPosition - blendRadius the resampled pixels are copied
                // outright. The ring out to curlPosition + blendRadius is blended radially. For
                // example, curlPosition 30 and blendRadius 4 give a copied disk of radius 26 and a
                // blend ring from 26 to 34. Both disks are centred bandSize pixels into the span,
                // both across and down.
                copyDiskShorts(image1, point3, curlPosition - blendRadius, maskBuffer, point4);
                blender.blendShortRadial(maskBuffer, point4, image1, point3,
                        maskBuffer, point4, curlPosition + blendRadius,
                        curlPosition - blendRadius);
            } else {
                IntImage image4 = new IntImage(rawImage);
                resampleSphere(image4, tileOffsets[cursor.getIndex()], point1, point2,
                        image2, origin);
                copyDiskPixels(image2, point3, curlPosition - blendRadius,
                        frontBuffer, point4);
                blender.blendRadial(frontBuffer, point4, image2, point3,
                        frontBuffer, point4, curlPosition + blendRadius,
                        curlPosition - blendRadius);
            }
        }

        if (Settings.cancelled)
            return;

        // progress accumulates in the field, so each completed span pair adds 15 to whatever
        // earlier stages reported.
        reportProgress(progress += 15);

        // Second span: tiles 0/3 go to the output on and above the diagonal,
        // tiles 1/2 go to the scratch tile on and below it.
        for (int x = mapSpan; x < width; x++) {
            // The second span uses the quaternary tiles and pairs them differently. Tiles 0 and 3
            // go to the output, and tiles 1 and 2 go to scratch. The band rules are the same as in
            // the first span.
            int tileX = x - mapSpan;
            for (int y = 0; y < height; y++) {
                if (y + blendRadius >= tileX) {
                    if (y + blendRadius < height - tileX) {
                        if (blendInts)
                            maskBuffer.setPixel(x, y, ((BufferHolder) tiles.get(0)).getQuaternaryImage().getPixel(tileX, y));
                        else
                            frontBuffer.setPixel(x, y, ((BufferHolder) tiles.get(0)).getQuaternaryBuffer().getPixel(tileX, y));
                    } else if (y - blendRadius > height - tileX) {
                        if (blendInts)
                            maskBuffer.setPixel(x, y, ((BufferHolder) tiles.get(3)).getQuaternaryImage().getPixel(tileX, y));
                        else
                            frontBuffer.setPixel(x, y, ((BufferHolder) tiles.get(3)).getQuaternaryBuffer().getPixel(tileX, y));
                    } else if (blendInts) {
                        blendShorts(
                                ((BufferHolder) tiles.get(3))
                                        .getQuaternaryImage(), tileX, y,
                                ((BufferHolder) tiles.get(0))
                                        .getQuaternaryImage(), tileX, y,
                                                                maskBuffer, x, y);
                    } else {
                        blendInts(((BufferHolder) tiles.get(3))
                                .getQuaternaryBuffer(), tileX, y,
                                ((BufferHolder) tiles.get(0)).getQuaternaryBuffer(),
                                tileX, y, frontBuffer, x, y);
                    }
                }
                if (y - blendRadius <= tileX) {
                    if (y + blendRadius < height - tileX) {
                        if (blendInts)
                            image1.setPixel(tileX, y, ((BufferHolder) tiles.get(1)).getQuaternaryImage().getPixel(tileX, y));
                        else
                            image2.setPixel(tileX, y, ((BufferHolder) tiles.get(1)).getQuaternaryBuffer().getPixel(tileX, y));
                    } else if (y - blendRadius > height - tileX) {
                        if (blendInts)
                            image1.setPixel(tileX, y, ((BufferHolder) tiles.get(2)).getQuaternaryImage().getPixel(tileX, y));
                        else
                            image2.setPixel(tileX, y, ((BufferHolder) tiles.get(2)).getQuaternaryBuffer().getPixel(tileX, y));
                    } else if (blendInts) {
                        blendShorts(
                                ((BufferHolder) tiles.get(2))
                                        .getQuaternaryImage(), tileX, y,
                                ((BufferHolder) tiles.get(1))
                                        .getQuaternaryImage(), tileX, y,
                                                                image1, tileX, y);
                    } else {
                        blendInts(((BufferHolder) tiles.get(2))
                                .getQuaternaryBuffer(), tileX, y,
                                ((BufferHolder) tiles.get(1)).getQuaternaryBuffer(),
                                tileX, y, image2, tileX, y);
                    }
                }
            }
        }

        if (Settings.cancelled)
            return;

        // Merge the scratch tile back into the output below the diagonal.
        for (int x = mapSpan; x < width; x++) {
            int tileX = x - mapSpan;
            for (int y = 0; y < height; y++) {
                // These are the same rules as the first merge. Only pixels below the band come
                // wholly from scratch, and pixels above it keep the output written by the span
                // pass.
                if (y + blendRadius < tileX) {
                    if (blendInts)
                        maskBuffer.setPixel(x, y, image1.getPixel(tileX, y));
                    else
                        frontBuffer.setPixel(x, y, image2.getPixel(tileX, y));
                } else if (y - blendRadius <= tileX) {
                    if (blendInts)
                        blendBackShorts(maskBuffer, x, y, image1, tileX, y, maskBuffer, x, y);
                    else
                        blendBackInts(frontBuffer, x, y, image2, tileX, y, frontBuffer, x, y);
                }
            }
        }

        if (Settings.cancelled)
            return;

        // The end disk always uses the last source and its offset. tileOffsets must therefore have
        // an entry at sources.size() - 1. The start disk, by contrast, follows cursor.getIndex().
        if (cursor.getEndMode() == 1) {
            Point point1 = new Point(mapSpan, 0);
            Point point2 = new Point(width - 1, height - 1);
            Point point3 = new Point(bandSize, bandSize);
            Point point4 = new Point(mapSpan + bandSize, bandSize);
            BufferedImage rawImage = ((RenderOptions) sources
                    .lastElement()).getImage();

            if (blendInts) {
                ShortImage image3 = new ShortImage(rawImage);
                resampleSphereShorts(image3, tileOffsets[sources.size() - 1], point1, point2, image1, origin);
                copyDiskShorts(image1, point3, curlPosition - blendRadius, maskBuffer, point4);
                blender.blendShortRadial(maskBuffer, point4, image1, point3,
                        maskBuffer, point4, curlPosition + blendRadius,
                        curlPosition - blendRadius);
            } else {
                IntImage image4 = new IntImage(rawImage);
                resampleSphere(image4, tileOffsets[sources.size() - 1], point1, point2, image2, origin);
                copyDiskPixels(image2, point3, curlPosition - blendRadius, frontBuffer, point4);
                blender.blendRadial(frontBuffer, point4, image2, point3,
                        frontBuffer, point4, curlPosition + blendRadius,
                        curlPosition - blendRadius);
            }
        }

        if (Settings.cancelled)
            return;

        reportProgress(progress += 15);
    }

}
