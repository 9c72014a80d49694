/*
 * Rebuilds the right strip's working image when the scan depth changes, mirroring the left strip.
 * release() in the base class picks the increasing or decreasing path. Each path slices the
 * original rows from the bounding segment's image and fills a full-width row buffer from every
 * junction: the top quad's third and first images, the bottom quad's second image, and the
 * junction's rightBuffer or a fresh merge. Junction depths and buffers are read live, so the
 * result depends on whether each junction has already rendered. Unlike the left strip, every join
 * is read from the band's own row height1, with no anchor shift.
 */
package com.ixnelix.render.strip;

import com.ixnelix.geometry.Coordinates;
import com.ixnelix.projection.AnchoredImage;
import com.ixnelix.projection.ProjectionRenderer;
import com.ixnelix.projection.Segment;

/**
 * Right-side strip scanner.
 *
 * <p>Counterpart of {@link LeftStripRenderer}; reuses the
 * {@code rightBuffer} saved by each {@link JunctionRenderer} when present.</p>
 */
public class RightStripRenderer extends AbstractScanRenderer {

    /**
     * Junctions whose depths and rightBuffer are read for every band. An empty array leaves the
     * rebuilt block all zero, and that block is still blended.
     */
    JunctionRenderer[] segments;
    /**
     * Its image supplies the original rows for blending and the gap-fill rows when the depth
     * shrinks.
     */
    Segment bounds;

    /**
     * @param setDepth initial scan depth
     */
    public RightStripRenderer(int setDepth) {
        // Setting both depths equal keeps release() idle until setLevel changes the depth.
        super(setDepth);
    }

    /**
     * Sets the junctions and the bounding segment.
     *
     * @param subAreas junction scanners of this strip
     * @param quad     bounding segment whose image is blended with the result
     */
    public void configure(JunctionRenderer[] subAreas, Segment quad) {
        // Must run before the first release, because both render paths dereference segments and
        // bounds.
        this.segments = subAreas;
        this.bounds = quad;
    }

    /**
     * Renders the rows for the increased scan depth.
     *
     * <p>For each junction the third and first top images and the second
     * bottom image are copied into a row buffer, together with the junction's
     * own pixels; the buffer is then blended with the bounding image.</p>
     */
    @Override
    protected void renderIncreasing() {
        // The band starts startPoint.x rows above the bounding image's middle row, (1 + height) /
        // 2. For example, height 201 and x 30 give row 71.
        startPoint = ProjectionRenderer.offsetFor(currentOffset);

        AnchoredImage edgeImage = bounds.getImage();
        int height1 = (1 + edgeImage.getHeight()) / 2 - startPoint.x;

        // Passed to blendRows ahead of the rebuilt rows, which is the reverse of
        // LeftStripRenderer's argument order.
        int[] originalRgb = ProjectionRenderer.sliceRows(0, image.getWidth(), height1, currentOffset, edgeImage);
        // Row-major, currentOffset rows by image width. Pixels that no copy reaches stay 0.
        int[] newPixelsRgb = new int[currentOffset * image.getWidth()];

        for (int i = 0; i < segments.length; i++) {
            // The third top image takes the place that the fourth one has in the left strip.
            AnchoredImage rightJoin = segments[i].getTopRegion().getThird();
            Coordinates.copySubBlockShifted(
                    rightJoin.getData(),
                    rightJoin.getWidth(),
                    0, height1,
                    newPixelsRgb,
                    image.getWidth(),
                    rightJoin.getAnchor().y, 0,
                    rightJoin.getWidth(),
                    currentOffset
            );

            // Equal to the larger depth. The junction writes rightBuffer with that many columns
            // per row, so it is used as the buffer's row length.
            int furthestQuadReach = (segments[i].currentOffset > segments[i].previousOffset) ? segments[i].currentOffset : segments[i].previousOffset;
            AnchoredImage bottomJoin = segments[i].getTopRegion().getFirst();
            AnchoredImage otherBottomJoin = segments[i].getBottomRegion().getSecond();

            // Columns of bottomJoin before the junction span. For example, width 201 and x 40 give
            // 101 - 40 = 61.
            int insetJoinWidth = (1 + bottomJoin.getWidth()) / 2 - ProjectionRenderer.offsetFor(furthestQuadReach).x;

            Coordinates.copySubBlockShifted(
                    bottomJoin.getData(),
                    bottomJoin.getWidth(),
                    0, height1,
                    newPixelsRgb,
                    image.getWidth(),
                    bottomJoin.getAnchor().y, 0,
                    insetJoinWidth,
                    currentOffset
            );

            // First column past the inset and the span. The destination wraps with floorMod, so an
            // anchor y of 990 plus 25 in a width of 1000 lands at column 15.
            int remainder = furthestQuadReach + insetJoinWidth;
            Coordinates.copySubBlockShifted(
                    otherBottomJoin.getData(),
                    otherBottomJoin.getWidth(),
                    remainder, height1,
                    newPixelsRgb,
                    image.getWidth(),
                    Coordinates.floorMod(otherBottomJoin.getAnchor().y + remainder, image.getWidth()), 0,
                    otherBottomJoin.getWidth() - remainder,
                    currentOffset
            );
            // Null until the junction has rendered at least once. Then it fills the span columns
            // at bottomJoin's anchor y + insetJoinWidth.
            if (segments[i].rightBuffer != null) {
                Coordinates.copySubBlockShifted(
                    segments[i].rightBuffer,
                    furthestQuadReach,
                    0, height1,
                    newPixelsRgb,
                    image.getWidth(),
                    Coordinates.floorMod(bottomJoin.getAnchor().y + insetJoinWidth, image.getWidth()), 0,
                    furthestQuadReach,
                    currentOffset
                );
            }
            else {
                // Rebuilds the span by merging the top-first and bottom-second slices, the pair
                // the junction itself merges. It reads the merged block from its origin.
                Coordinates.copySubBlockShifted(
                    ProjectionRenderer.mergeRows(furthestQuadReach, currentOffset, ProjectionRenderer.sliceRows(insetJoinWidth, furthestQuadReach, height1, currentOffset, bottomJoin),
                        ProjectionRenderer.sliceRows(insetJoinWidth, furthestQuadReach, height1, currentOffset, otherBottomJoin)),
                    furthestQuadReach, 0, 0,
                    newPixelsRgb, image.getWidth(),
                    Coordinates.floorMod(bottomJoin.getAnchor().y + insetJoinWidth, image.getWidth()), 0, furthestQuadReach,
                    currentOffset
                );
            }
        }

        // Blend and write
        image.setRGB(0, height1, image.getWidth(), currentOffset,
                ProjectionRenderer.blendRows(image.getWidth(), currentOffset, originalRgb, newPixelsRgb), 0, image.getWidth());
    }

    /**
     * Renders the rows for the decreased scan depth.
     *
     * <p>First fills the gap between the two scan positions with the bounding
     * image's pixels, then renders and blends the rows at the current depth and
     * renders the following rows into a second buffer that is written without
     * blending.</p>
     */
    @Override
    protected void renderDecreasing() {

        // previousOffset is the larger depth here, so endPoint is the deeper position.
        startPoint = ProjectionRenderer.offsetFor(currentOffset);
        endPoint = ProjectionRenderer.offsetFor(previousOffset);

        AnchoredImage segImage = bounds.getImage();
        int height1 = (1 + segImage.getHeight()) / 2 - startPoint.x;
        // height1 - height2 equals endPoint.x - startPoint.x, which ties the gap fill below to the
        // rows just above the current block.
        int height2 = (1 + segImage.getHeight()) / 2 - endPoint.x;

        // Only the current-depth rows are blended.
        int[] originalRgb = ProjectionRenderer.sliceRows(0, image.getWidth(), height1, currentOffset, segImage);
        int[] newPixelsRgb = new int[currentOffset * image.getWidth()];
        // Fill the gap between the two scan positions with the bounding image's pixels.
        if (endPoint.x > startPoint.x) {
            // Copies rows height2 up to height1 - 1 unchanged from the bounding image. For
            // example, middle 101 with x 30 and 45 gives rows 56 to 70.
            image.setRGB(0, height2, image.getWidth(), endPoint.x - startPoint.x,
                    ProjectionRenderer.sliceRows(0, image.getWidth(), height2, endPoint.x - startPoint.x, segImage), 0, image.getWidth());
        }

        // The backlog sits directly below the current block, from height1 + currentOffset. A
        // negative count would make the allocation throw NegativeArraySizeException.
        int backlogLength = endPoint.y - startPoint.y;
        int[] newPixelsRgb2 = new int[backlogLength * image.getWidth()];
        for (int i = 0; i < segments.length; i++) {

            AnchoredImage rightJoin = segments[i].getTopRegion().getThird();

            // Each join goes into the current block from row height1 and into the backlog from the
            // row right after it.
            Coordinates.copySubBlockShifted(
                    rightJoin.getData(),
                    rightJoin.getWidth(),
                    0, height1,
                    newPixelsRgb,
                    image.getWidth(),
                    rightJoin.getAnchor().y,
                    0,
                    rightJoin.getWidth(),
                    currentOffset
            );

            // The backlog source row height1 + currentOffset matches where the backlog is written
            // at the end.
            Coordinates.copySubBlockShifted(
                    rightJoin.getData(),
                    rightJoin.getWidth(),
                    0, height1 + currentOffset,
                    newPixelsRgb2,
                    image.getWidth(),
                    rightJoin.getAnchor().y,
                    0,
                    rightJoin.getWidth(),
                    backlogLength
            );

            // Same stride reasoning as in renderIncreasing.
            int furthestQuadReach = (segments[i].currentOffset > segments[i].previousOffset) ? segments[i].currentOffset : segments[i].previousOffset;
            AnchoredImage bottomJoin = segments[i].getTopRegion().getFirst();
            AnchoredImage otherBottomJoin = segments[i].getBottomRegion().getSecond();

            // The inset width depends only on the junction's larger depth, so it is the same for
            // both blocks.
            int insetJoinWidth = (1 + bottomJoin.getWidth()) / 2 - ProjectionRenderer.offsetFor(furthestQuadReach).x;

            Coordinates.copySubBlockShifted(
                    bottomJoin.getData(),
                    bottomJoin.getWidth(),
                    0, height1,
                    newPixelsRgb,
                    image.getWidth(),
                    bottomJoin.getAnchor().y,
                    0,
                    insetJoinWidth,
                    currentOffset
            );

            Coordinates.copySubBlockShifted(
                    bottomJoin.getData(),
                    bottomJoin.getWidth(),
                    0, height1 + currentOffset,
                    newPixelsRgb2,
                    image.getWidth(),
                    bottomJoin.getAnchor().y,
                    0,
                    insetJoinWidth,
                    backlogLength
            );

            // The same split column serves both blocks.
            int remainder = furthestQuadReach + insetJoinWidth;

            Coordinates.copySubBlockShifted(
                    otherBottomJoin.getData(),
                    otherBottomJoin.getWidth(),
                    remainder, height1,
                    newPixelsRgb,
                    image.getWidth(),
                    Coordinates.floorMod(otherBottomJoin.getAnchor().y + remainder, image.getWidth()), 0,
                    otherBottomJoin.getWidth(  ) - remainder,
                    currentOffset
            );

            Coordinates.copySubBlockShifted(
                    otherBottomJoin.getData(),
                    otherBottomJoin.getWidth(),
                    remainder, height1 + currentOffset,
                    newPixelsRgb2,
                    image.getWidth(),
                    Coordinates.floorMod(otherBottomJoin.getAnchor().y + remainder, image.getWidth()), 0,
                    otherBottomJoin.getWidth(  ) - remainder,
                    backlogLength
            );

            // The saved buffer is read at the same offsets as the rows it fills in each block.
            if (segments[i].rightBuffer != null) {
                Coordinates.copySubBlockShifted(
                        segments[i].rightBuffer,
                        furthestQuadReach,
                        0, height1,
                        newPixelsRgb,
                        image.getWidth(),
                        Coordinates.floorMod(bottomJoin.getAnchor().y + insetJoinWidth, image.getWidth()), 0,
                        furthestQuadReach,
                        currentOffset
                );

                Coordinates.copySubBlockShifted(
                        segments[i].rightBuffer,
                        furthestQuadReach,
                        0, height1 + currentOffset,
                        newPixelsRgb2,
                        image.getWidth(),
                        Coordinates.floorMod(bottomJoin.getAnchor().y + insetJoinWidth, image.getWidth()), 0,
                        furthestQuadReach,
                        backlogLength
                );
            }
            else {
                // Fallback for the current block, sliced from rows height1.
                Coordinates.copySubBlockShifted(
                        ProjectionRenderer.mergeRows(furthestQuadReach, currentOffset, ProjectionRenderer.sliceRows(insetJoinWidth, furthestQuadReach, height1, currentOffset, bottomJoin),
                                ProjectionRenderer.sliceRows(insetJoinWidth, furthestQuadReach, height1, currentOffset, otherBottomJoin)),
                        furthestQuadReach, 0, 0,
                        newPixelsRgb, image.getWidth(),
                        Coordinates.floorMod(bottomJoin.getAnchor().y + insetJoinWidth, image.getWidth()), 0, furthestQuadReach,
                        currentOffset
                );

                // Fallback for the backlog, sliced from the rows below the current block so that
                // it lines up with the final write.
                Coordinates.copySubBlockShifted(
                        ProjectionRenderer.mergeRows(furthestQuadReach, backlogLength, ProjectionRenderer.sliceRows(insetJoinWidth, furthestQuadReach, height1 + currentOffset, backlogLength, bottomJoin),
                                ProjectionRenderer.sliceRows(insetJoinWidth, furthestQuadReach, height1 + currentOffset, backlogLength, otherBottomJoin)),
                        furthestQuadReach, 0, 0,
                        newPixelsRgb2, image.getWidth(),
                        Coordinates.floorMod(bottomJoin.getAnchor().y + insetJoinWidth, image.getWidth()), 0, furthestQuadReach,
                        backlogLength
                );
            }
        }

        // Blend and write
        image.setRGB(0, height1, image.getWidth(), currentOffset,
                ProjectionRenderer.blendRows(image.getWidth(), currentOffset, originalRgb, newPixelsRgb), 0, image.getWidth());

        // Written last and unblended, directly below the blended rows, so the two writes do not
        // overlap.
        image.setRGB(0, height1 + currentOffset, image.getWidth(), backlogLength, newPixelsRgb2, 0, image.getWidth());

    }

    /** No-op; present to satisfy the abstract contract. */
    @Override
    protected void finishRow() { }
}
