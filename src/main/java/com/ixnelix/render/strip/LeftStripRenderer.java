/*
 * Rebuilds the left strip's working image one band of rows at a time whenever the scan depth
 * changes. The base class release() compares currentOffset with previousOffset and calls
 * renderIncreasing or renderDecreasing. Both paths take the original rows from the bounding
 * segment's image. For every JunctionRenderer in segments they copy parts of the junction's top
 * and bottom quad images, plus its saved leftBuffer, into a buffer as wide as the working image,
 * then write it back. The junctions are shared state: their depths set how wide the span is, and
 * their leftBuffer, filled when a junction renders, replaces re-merging the join images here.
 */
package com.ixnelix.render.strip;

import com.ixnelix.geometry.Coordinates;
import com.ixnelix.projection.AnchoredImage;
import com.ixnelix.projection.ProjectionRenderer;
import com.ixnelix.projection.Segment;

/**
 * Left-side strip scanner.
 *
 * <p>Counterpart of {@link RightStripRenderer}; reuses the
 * {@code leftBuffer} saved by each {@link JunctionRenderer} when present.</p>
 */
public class LeftStripRenderer extends AbstractScanRenderer {

    /** Junction scanners of this strip. */
    JunctionRenderer[] segments;
    /** The scanner's bounding segment. */
    Segment bounds;

    /**
     * @param setDepth initial scan depth
     */
    public LeftStripRenderer(int setDepth) {
        // Setting both depths to setDepth means release() does nothing until setLevel moves the
        // depth.
        super(setDepth);
    }

    /**
     * Sets the junctions and the bounding segment.
     *
     * @param segments junction scanners of this strip
     * @param bounds   bounding segment whose image is blended with the result
     */
    public void configure(JunctionRenderer[] segments, Segment bounds) {
        // Both render paths read segments[0] before looping, so this array must hold at least one
        // junction. An empty array throws ArrayIndexOutOfBoundsException on the first render.
        this.segments = segments;
        // The image of bounds gives the original rows that are blended with the rebuilt ones, and
        // its anchor x enters the row offset of the bottom joins.
        this.bounds = bounds;
    }

    /**
     * Renders the rows for the increased scan depth.
     *
     * <p>For each junction the fourth and first top images and the second
     * bottom image are copied into a row buffer, together with the junction's
     * own pixels; the buffer is then blended with the bounding image.</p>
     */
    @Override
    protected void renderIncreasing() {
        // The band starts startPoint.x rows above the bounding image's middle row. For example,
        // height 201 gives (1 + 201) / 2 = 101, and an x of 30 gives nudge 71.
        startPoint = ProjectionRenderer.offsetFor(currentOffset);

        AnchoredImage edgeImage = bounds.getImage();
        int nudge = (1 + edgeImage.getHeight()) / 2 - startPoint.x;
        // Gives the same band row in the frame of the first junction's top image, shifted by the
        // difference of the two anchors' x. For example, anchors 500 and 480 with nudge 71 give
        // 91. Only segments[0]'s anchor is used, even for later junctions.
        int width = edgeImage.getAnchor().x
                - segments[0].getTopRegion().getFirst().getAnchor().x
                + nudge;

        // Original rows: currentOffset rows from nudge, full image width, later blended with the
        // rebuilt rows.
        int[] originalRgb = ProjectionRenderer.sliceRows(0, image.getWidth(), nudge, currentOffset, edgeImage);
        // Row-major block of currentOffset rows by image.getWidth() columns. Any pixel no copy
        // reaches stays 0.
        int[] newPixelsRgb = new int[currentOffset * image.getWidth()];
        for (int i = 0; i < segments.length; i++) {
            // Top-first and bottom-second are the same pair that JunctionRenderer merges, so the
            // span pixels here line up with its buffers.
            AnchoredImage topJoin = segments[i].getTopRegion().getFourth();
            AnchoredImage bottomJoin = segments[i].getTopRegion().getFirst();
            AnchoredImage otherBottomJoin = segments[i].getBottomRegion().getSecond();

            Coordinates.copySubBlockShifted(
                    topJoin.getData(),
                    topJoin.getWidth(),
                    0, nudge,
                    newPixelsRgb,
                    image.getWidth(),
                    topJoin.getAnchor().y, 0,
                    topJoin.getWidth(),
                    currentOffset
            );

            // The junction builds leftBuffer with currentOffset columns per row when its depth
            // grows and previousOffset when it shrinks, which is the larger of the two. That
            // larger value is used here as the buffer's row length.
            int furthestQuadReach = Math.max(segments[i].currentOffset, segments[i].previousOffset);
            // Columns of bottomJoin before the junction span: half its width rounded up, minus the
            // offset's x. For example, width 201 and x 40 give 61.
            int insetJoinWidth = (1 + bottomJoin.getWidth()) / 2 - ProjectionRenderer.offsetFor(furthestQuadReach).x;
            Coordinates.copySubBlockShifted(
                    bottomJoin.getData(),
                    bottomJoin.getWidth(),
                    0, width,
                    newPixelsRgb,
                    image.getWidth(),
                    bottomJoin.getAnchor().y, 0,
                    insetJoinWidth,
                    currentOffset
            );

            // First column after the inset and the span. otherBottomJoin is copied from there to
            // its right edge, placed at anchor.y + remainder wrapped by floorMod. For example,
            // width 1000, anchor.y 990 and remainder 25 give column 15.
            int remainder = furthestQuadReach + insetJoinWidth;
            Coordinates.copySubBlockShifted(
                    otherBottomJoin.getData(),
                    otherBottomJoin.getWidth(),
                    remainder, width,
                    newPixelsRgb,
                    image.getWidth(),
                    Coordinates.floorMod(otherBottomJoin.getAnchor().y + remainder, image.getWidth()), 0,
                    otherBottomJoin.getWidth() - remainder,
                    currentOffset
            );
            // leftBuffer stays null until the junction has rendered once. When present, it fills
            // the span columns at bottomJoin's anchor y + insetJoinWidth, read from row nudge.
            if (segments[i].leftBuffer != null) {
                Coordinates.copySubBlockShifted(
                        segments[i].leftBuffer, furthestQuadReach,
                        0, nudge,
                        newPixelsRgb, image.getWidth(),
                        Coordinates.floorMod(bottomJoin.getAnchor().y + insetJoinWidth, image.getWidth()), 0, furthestQuadReach,
                        currentOffset
                );
            }
            else {
                // No saved buffer, so the span is merged here from the same join pair at rows from
                // width. Because the slices already start at that row, the merged block is read
                // from its origin.
                Coordinates.copySubBlockShifted(
                        ProjectionRenderer.mergeRows(furthestQuadReach, currentOffset, ProjectionRenderer.sliceRows(insetJoinWidth, furthestQuadReach, width, currentOffset, bottomJoin),
                                ProjectionRenderer.sliceRows(insetJoinWidth, furthestQuadReach, width, currentOffset, otherBottomJoin)),
                        furthestQuadReach, 0, 0,
                        newPixelsRgb, image.getWidth(),
                        Coordinates.floorMod(bottomJoin.getAnchor().y + insetJoinWidth, image.getWidth()), 0, furthestQuadReach,
                        currentOffset
                );
            }
        }

        // Blend and write
        image.setRGB(0, nudge, image.getWidth(), currentOffset,
                ProjectionRenderer.blendRows(image.getWidth(), currentOffset, newPixelsRgb, originalRgb), 0, image.getWidth());
    }

    /**
     * Renders the rows for the decreased scan depth.
     *
     * <p>Renders and blends the rows at the current depth, and renders the rows
     * between the previous and the current depth into a second buffer that is
     * written without blending.</p>
     */
    @Override
    protected void renderDecreasing() {

        // In this path previousOffset is larger, so endPoint belongs to the deeper, previous
        // position.
        startPoint = ProjectionRenderer.offsetFor(currentOffset);
        endPoint = ProjectionRenderer.offsetFor(previousOffset);

        AnchoredImage segImage = bounds.getImage();
        // height1 starts the band for the current depth and height2 (below) for the previous one.
        // Their difference, height1 - height2, equals endPoint.x - startPoint.x.
        int height1 = (1 + segImage.getHeight()) / 2 - startPoint.x;
        int width1 = segImage.getAnchor().x
                - segments[0].getTopRegion().getFirst().getAnchor().x
                + height1;

        int height2 = (1 + segImage.getHeight()) / 2 - endPoint.x;
        int width2 = segImage.getAnchor().x
                - segments[0].getTopRegion().getFirst().getAnchor().x
                + height2;

        // Only the current-depth rows are blended. The backlog rows are written as rebuilt.
        int[] originalRgb = ProjectionRenderer.sliceRows(0, image.getWidth(), height1, currentOffset, segImage);
        int[] newPixelsRgb = new int[currentOffset * image.getWidth()];
        // Fill the gap below the current rows with the bounding image's pixels.
        if (endPoint.y > startPoint.y) {
            // Restores the endPoint.y - startPoint.y rows just below the current block straight
            // from the bounding image. This only happens when that count is positive.
            image.setRGB(0, height1 + currentOffset, image.getWidth(), endPoint.y - startPoint.y,
                    ProjectionRenderer.sliceRows(0, image.getWidth(), height1 + currentOffset, endPoint.y - startPoint.y, segImage), 0, image.getWidth());
        }

        // Since height1 - height2 equals this count, the backlog covers rows height2 up to height1
        // - 1, directly above the current block. For example, middle 101 with x 30 and 45 gives
        // height1 71, height2 56 and rows 56 to 70. If endPoint.x were below startPoint.x, the
        // allocation would throw NegativeArraySizeException.
        int backlogLength = endPoint.x - startPoint.x;
        int[] newPixelsRgb2 = new int[backlogLength * image.getWidth()];
        for (int i = 0; i < segments.length; i++) {
            AnchoredImage topJoin = segments[i].getTopRegion().getFourth();
            AnchoredImage bottomJoin = segments[i].getTopRegion().getFirst();
            AnchoredImage otherBottomJoin = segments[i].getBottomRegion().getSecond();

            // Each join is copied twice: into the current block from rows height1/width1, and into
            // the backlog from rows height2/width2.
            Coordinates.copySubBlockShifted(
                    topJoin.getData(),
                    topJoin.getWidth(),
                    0, height1,
                    newPixelsRgb,
                    image.getWidth(),
                    topJoin.getAnchor().y,
                    0,
                    topJoin.getWidth(),
                    currentOffset
            );

            Coordinates.copySubBlockShifted(
                    topJoin.getData(),
                    topJoin.getWidth(),
                    0, height2,
                    newPixelsRgb2,
                    image.getWidth(),
                    topJoin.getAnchor().y,
                    0,
                    topJoin.getWidth(),
                    backlogLength
            );

            // Same stride reasoning as in renderIncreasing: the junction's buffer rows are as long
            // as its larger depth.
            int furthestQuadReach = Math.max(segments[i].currentOffset, segments[i].previousOffset);
            int insetJoinWidth = (1 + bottomJoin.getWidth()) / 2 - ProjectionRenderer.offsetFor(furthestQuadReach).x;

            Coordinates.copySubBlockShifted(
                    bottomJoin.getData(),
                    bottomJoin.getWidth(),
                    0, width1,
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
                    0, width2,
                    newPixelsRgb2,
                    image.getWidth(),
                    bottomJoin.getAnchor().y,
                    0,
                    insetJoinWidth,
                    backlogLength
            );

            int remainder = furthestQuadReach + insetJoinWidth;
            Coordinates.copySubBlockShifted(
                    otherBottomJoin.getData(),
                    otherBottomJoin.getWidth(),
                    remainder, width1,
                    newPixelsRgb,
                    image.getWidth(),
                    Coordinates.floorMod(otherBottomJoin.getAnchor().y + remainder, image.getWidth()), 0,
                    otherBottomJoin.getWidth() - remainder,
                    currentOffset
            );

            Coordinates.copySubBlockShifted(
                    otherBottomJoin.getData(),
                    otherBottomJoin.getWidth(),
                    remainder, width2,
                    newPixelsRgb2,
                    image.getWidth(),
                    Coordinates.floorMod(otherBottomJoin.getAnchor().y + remainder, image.getWidth()), 0,
                    otherBottomJoin.getWidth() - remainder,
                    backlogLength
            );

            // Junction pixels: the saved buffer if present, otherwise merged from the join images
            if (segments[i].leftBuffer != null) {
                // The saved buffer feeds both blocks, read from row height1 for the current block
                // and from height2 for the backlog.
                Coordinates.copySubBlockShifted(
                        segments[i].leftBuffer,
                        furthestQuadReach,
                        0, height1,
                        newPixelsRgb,
                        image.getWidth(),
                        Coordinates.floorMod(bottomJoin.getAnchor().y + insetJoinWidth, image.getWidth()), 0,
                        furthestQuadReach,
                        currentOffset
                );

                Coordinates.copySubBlockShifted(
                        segments[i].leftBuffer,
                        furthestQuadReach,
                        0, height2,
                        newPixelsRgb2,
                        image.getWidth(),
                        Coordinates.floorMod(bottomJoin.getAnchor().y + insetJoinWidth, image.getWidth()), 0,
                        furthestQuadReach,
                        backlogLength
                );
            }
            else {
                // Fallback merge for the current block, sliced from rows width1.
                Coordinates.copySubBlockShifted(
                        ProjectionRenderer.mergeRows(furthestQuadReach, currentOffset, ProjectionRenderer.sliceRows(insetJoinWidth, furthestQuadReach, width1, currentOffset, bottomJoin),
                                ProjectionRenderer.sliceRows(insetJoinWidth, furthestQuadReach, width1, currentOffset, otherBottomJoin)),
                        furthestQuadReach, 0, 0,
                        newPixelsRgb, image.getWidth(),
                        Coordinates.floorMod(bottomJoin.getAnchor().y + insetJoinWidth, image.getWidth()), 0, furthestQuadReach,
                        currentOffset
                );

                // Fallback merge for the backlog, sliced from rows width2 over backlogLength rows.
                Coordinates.copySubBlockShifted(
                        ProjectionRenderer.mergeRows(furthestQuadReach, backlogLength, ProjectionRenderer.sliceRows(insetJoinWidth, furthestQuadReach, width2, backlogLength, bottomJoin),
                                ProjectionRenderer.sliceRows(insetJoinWidth, furthestQuadReach, width2, backlogLength, otherBottomJoin)),
                        furthestQuadReach, 0, 0,
                        newPixelsRgb2, image.getWidth(),
                        Coordinates.floorMod(bottomJoin.getAnchor().y + insetJoinWidth, image.getWidth()), 0, furthestQuadReach,
                        backlogLength
                );
            }
        }

        // Blend and write
        image.setRGB(0, height1, image.getWidth(), currentOffset,
                ProjectionRenderer.blendRows(image.getWidth(), currentOffset, newPixelsRgb, originalRgb), 0, image.getWidth());

        // The backlog is written without blending and ends where the blended block begins, so the
        // two writes do not overlap.
        image.setRGB(0, height2, image.getWidth(), backlogLength, newPixelsRgb2, 0, image.getWidth());

    }

    /** No-op; present to satisfy the abstract contract. */
    @Override
    protected void finishRow() { }
}
