package com.ixnelix.render.strip;

import com.ixnelix.geometry.Coordinates;
import com.ixnelix.projection.AnchoredImage;
import com.ixnelix.projection.ProjectionRenderer;
import com.ixnelix.projection.ImageQuad;

import java.awt.Point;

/**
 * The middle region scanner of a strip.
 *
 * <p>It merges the first image of its top {@link ImageQuad} with the second image of
 * its bottom {@link ImageQuad}, writes the visible span into its own image and keeps
 * the parts before and after that span for the adjacent right and left strip
 * scanners. The quads are exposed as {@link #getTopRegion()} /
 * {@link #getBottomRegion()}.</p>
 */
public class JunctionRenderer extends AbstractScanRenderer {

    /** Merged pixels before the visible span; used by the right strip. */
    int[] rightBuffer = null;

    /** Merged pixels after the visible span; used by the left strip. */
    int[] leftBuffer = null;

    /** Origin of this junction's output in canvas coordinates. */
    Point origin;
    /**
     * Neighbour scanners and quads; a null neighbour is skipped in finishRow.
     */
    private RightStripRenderer rightStrip;
    private LeftStripRenderer leftStrip;
    private ImageQuad topRegion;
    private ImageQuad bottomRegion;

    /**
     * @param setDepth initial scan depth
     */
    public JunctionRenderer(int setDepth) {
        super(setDepth);
    }

    /**
     * Full constructor including neighbour handles and quad references.
     *
     * @param setDepth   initial scan depth
     * @param index      not used
     * @param right      the right-side scanner
     * @param left       the left-side scanner
     * @param topQuad    top quad of this junction
     * @param bottomQuad bottom quad of this junction
     */
    public JunctionRenderer(int setDepth, int index, RightStripRenderer right, LeftStripRenderer left, ImageQuad topQuad, ImageQuad bottomQuad) {
        // index is not stored.
        super(setDepth);
        this.rightStrip = right;
        this.leftStrip = left;
        this.topRegion = topQuad;
        this.bottomRegion = bottomQuad;

    }

    /**
     * Sets the neighbour scanners and quads.
     *
     * @param right the adjacent right-strip scanner
     * @param left  the adjacent left-strip scanner
     * @param top   top quad
     * @param down  bottom quad
     */
    public void configure(RightStripRenderer right, LeftStripRenderer left, ImageQuad top, ImageQuad down) {
        this.rightStrip = right;
        this.leftStrip = left;
        this.topRegion = top;
        this.bottomRegion = down;
    }

    /** Returns the top quad of this junction. */
    ImageQuad getTopRegion() { return topRegion; }
    /** Returns the bottom quad of this junction. */
    ImageQuad getBottomRegion() { return bottomRegion; }

    /**
     * Renders the columns for the increased scan depth and saves the parts
     * outside the visible span for the neighbour strips.
     */
    @Override
    protected void renderIncreasing() {
        startPoint = ProjectionRenderer.offsetFor(currentOffset);

        AnchoredImage topImage = topRegion.getFirst();
        AnchoredImage bottomImage = bottomRegion.getSecond();

        // Column where the current columns start: half the top image width rounded down (the
        // strips round up) minus the scan point's x. Width 200 gives 100, and x = 6 gives 94.
        int point1 = topImage.getWidth() / 2 - startPoint.x;
        // anchor1 is the number of merged rows before this junction's visible span; anchor2 is the
        // end of that span, exclusive.
        int anchor1 = anchor.x - topImage.getAnchor().x;
        int anchor2 = anchor1 + image.getHeight();

        int[] pixelRGB = ProjectionRenderer.sliceRows(point1, currentOffset, 0, topImage.getHeight(), topImage);
        int[] pixelRGB2 = ProjectionRenderer.sliceRows(point1, currentOffset, 0, bottomImage.getHeight(), bottomImage);

        // Row-major with stride currentOffset: row r starts at r × currentOffset.
        int[] newPixelsRgb = ProjectionRenderer.mergeRows(currentOffset, topImage.getHeight(), pixelRGB, pixelRGB2);
        Object start = null;
        Object end = null;

        // Visible span
        int[] rightSpliceRgb = new int[currentOffset * image.getHeight()];
        // Needs 0 ≤ anchor1 and anchor2 ≤ the top image height, or arraycopy throws
        // IndexOutOfBoundsException.
        System.arraycopy(newPixelsRgb, anchor1 * currentOffset, rightSpliceRgb, 0, rightSpliceRgb.length);

        // For height 300, anchor1 50 and image height 200: rightBuffer gets 50 rows, the span 200
        // and leftBuffer 50.
        rightBuffer = new int[currentOffset * (anchor1)];
        System.arraycopy(newPixelsRgb, 0, rightBuffer, 0, rightBuffer.length);

        leftBuffer = new int [currentOffset * (topImage.getHeight() - anchor2)];
        System.arraycopy(newPixelsRgb, anchor2 * currentOffset, leftBuffer, 0, leftBuffer.length);

        image.setRGB(point1, 0, currentOffset, image.getHeight(),
                rightSpliceRgb, 0, currentOffset);

        // Canvas column of the first written column; finishRow uses it as the target column in the
        // strips.
        origin = new Point(anchor.x, anchor.y + point1);
    }

    /**
     * Renders the columns for the decreased scan depth: the merged columns at
     * the current depth plus the top and bottom columns up to the previous
     * depth, then saves the parts outside the visible span.
     */
    @Override
    protected void renderDecreasing() {
        startPoint = ProjectionRenderer.offsetFor(currentOffset);
        endPoint = ProjectionRenderer.offsetFor(previousOffset);

        AnchoredImage topImage = topRegion.getFirst();
        AnchoredImage bottomImage = bottomRegion.getSecond();

        int center = topImage.getWidth() / 2;
        int point1 = center - startPoint.x;
        int anchor1 = anchor.x - topImage.getAnchor().x;
        int anchor2 = anchor1 + image.getHeight();

        int[] pixelRGB = ProjectionRenderer.sliceRows(point1, currentOffset, 0, topImage.getHeight(), topImage);
        int[] pixelRGB2 = ProjectionRenderer.sliceRows(point1, currentOffset, 0, bottomImage.getHeight(), bottomImage);

        int[] newPixelsRgb = ProjectionRenderer.mergeRows(currentOffset, topImage.getHeight(), pixelRGB, pixelRGB2);
        Object start = null;
        Object end = null;

        // Start column for the previous depth; point3 counts the top image columns left of the
        // current block.
        int point2 = center - endPoint.x;

        int point3 = point1 - point2;
        // Bottom image columns right of the current block, read from center + startPoint.y + 1
        // onward.
        int anchorGrow = endPoint.y - startPoint.y;

        int[] pixelRGB3 = ProjectionRenderer.sliceRows(point2, point3, 0, topImage.getHeight(), topImage);
        int[] pixelRGB4 = ProjectionRenderer.sliceRows(center + startPoint.y + 1, anchorGrow, 0, bottomImage.getHeight(), bottomImage);

        // Each row must come to point3 + currentOffset + anchorGrow = previousOffset pixels,
        // because the buffer is sized and sliced with stride previousOffset.
        int[] newPixelsRgb2 =  new int[previousOffset * topImage.getHeight()];

        int newPixelPointer = 0;
        // Interleave the available column blocks row by row
        if (newPixelsRgb != null && pixelRGB3 != null && pixelRGB4 != null) {
            for (int i = 0; i < topImage.getHeight(); i++) {
                System.arraycopy(pixelRGB3, i * point3, newPixelsRgb2, newPixelPointer, point3);
                newPixelPointer += point3;
                System.arraycopy(newPixelsRgb, i * currentOffset, newPixelsRgb2, newPixelPointer, currentOffset);
                newPixelPointer += currentOffset;
                System.arraycopy(pixelRGB4, i * anchorGrow, newPixelsRgb2, newPixelPointer, anchorGrow);
                newPixelPointer += anchorGrow;
            }
        }
        else if (newPixelsRgb != null && pixelRGB3 != null) {
            for (int i = 0; i < topImage.getHeight(); i++) {
                System.arraycopy(pixelRGB3, i * point3, newPixelsRgb2, newPixelPointer, point3);
                newPixelPointer += point3;
                System.arraycopy(newPixelsRgb, i * currentOffset, newPixelsRgb2, newPixelPointer, currentOffset);
                newPixelPointer += currentOffset;
            }
        }
        else if (newPixelsRgb != null && pixelRGB4 != null) {
            for (int i = 0; i < topImage.getHeight(); i++) {
                System.arraycopy(newPixelsRgb, i * currentOffset, newPixelsRgb2, newPixelPointer, currentOffset);
                newPixelPointer += currentOffset;
                System.arraycopy(pixelRGB4, i * anchorGrow, newPixelsRgb2, newPixelPointer, anchorGrow);
                newPixelPointer += anchorGrow;
            }
        }
        else if (pixelRGB3 != null && pixelRGB4 != null){
            for (int i = 0; i < topImage.getHeight(); i++) {
                System.arraycopy(pixelRGB3, i * point3, newPixelsRgb2, newPixelPointer, point3);
                newPixelPointer += point3;
                System.arraycopy(pixelRGB4, i * anchorGrow, newPixelsRgb2, newPixelPointer, anchorGrow);
                newPixelPointer += anchorGrow;
            }
        }

        // Same split as renderIncreasing, but with stride previousOffset.
        int[] rightSpliceRgb = new int[previousOffset * image.getHeight()];
        System.arraycopy(newPixelsRgb2, anchor1 * previousOffset, rightSpliceRgb, 0, rightSpliceRgb.length);

        image.setRGB(point2, 0, previousOffset, image.getHeight(),
                rightSpliceRgb, 0, previousOffset);

        rightBuffer = new int[anchor1 * previousOffset];
        System.arraycopy(newPixelsRgb2, 0, rightBuffer, 0, rightBuffer.length);

        leftBuffer = new int [previousOffset * (topImage.getHeight() - anchor2)];
        System.arraycopy(newPixelsRgb2, anchor2 * previousOffset, leftBuffer, 0, leftBuffer.length);

        origin = new Point(anchor.x, anchor.y + point2);
    }

    /**
     * Writes the saved buffers into the neighbour strips' images, blending the
     * rows that overlap each strip's current span.
     */
    @Override
    protected void finishRow() {
        // Row width of the saved buffers. release() has not yet updated previousOffset, so the
        // larger depth is still visible here.
        int updated = Math.max(currentOffset, previousOffset);
        // Right strip
        if (rightStrip != null) {
            Point right = ProjectionRenderer.offsetFor(rightStrip.currentOffset);
            AnchoredImage brightImage = rightStrip.bounds.getImage();
            // First row of the strip's current block: half the strip image height rounded down
            // minus its scan point's x.
            int point1 = rightStrip.getImage().getHeight() / 2 - right.x;

            // The junction's origin column, wrapped into the bounding image's width.
            int mid = Coordinates.floorMod(origin.y, brightImage.getWidth());

            int point2 = point1 + rightStrip.currentOffset;
            // Rows from point2 to the bounding image's bottom are written unblended; rows point1
            // to point2 - 1 are blended below.
            int difference = brightImage.getHeight() - point2;

            int[] prevRGB = new int[difference * updated];
            // rightBuffer must hold at least brightImage.getHeight() rows of width updated, or
            // arraycopy throws.
            System.arraycopy(rightBuffer, point2 * updated, prevRGB, 0, prevRGB.length);

            ProjectionRenderer.writeRows(new Point(point2, mid), updated, difference, prevRGB, rightStrip.image);

            prevRGB = new int[rightStrip.currentOffset * updated];
            System.arraycopy(rightBuffer, point1 * updated, prevRGB, 0, prevRGB.length);

            int[] bright = ProjectionRenderer.sliceRows(mid, updated, point1, rightStrip.currentOffset, brightImage);
            // The argument order (bounding, saved) matches RightStripRenderer's blend.
            int[] modified = ProjectionRenderer.blendRows(updated, rightStrip.currentOffset, bright, prevRGB);
            ProjectionRenderer.writeRows(new Point(point1, mid), updated, rightStrip.currentOffset, modified, rightStrip.image);

        }

        // Left strip
        if (leftStrip != null) {

            Point dark = ProjectionRenderer.offsetFor(leftStrip.currentOffset);
            AnchoredImage darkImage = leftStrip.bounds.getImage();

            int point1 = leftStrip.getImage().getHeight() / 2 - dark.x;
            int mid = Coordinates.floorMod(origin.y, darkImage.getWidth());

            // Rows 0 to point1 - 1 come from the start of leftBuffer and are written unblended.
            int[] prevRGB = new int[point1 * updated];
            System.arraycopy(leftBuffer, 0, prevRGB, 0, prevRGB.length);

            ProjectionRenderer.writeRows(new Point(0, mid), updated, point1, prevRGB, leftStrip.image);

            prevRGB = new int[leftStrip.currentOffset * updated];
            System.arraycopy(leftBuffer, point1 * updated, prevRGB, 0, prevRGB.length);

            int[] bright = ProjectionRenderer.sliceRows(mid, updated, point1, leftStrip.currentOffset, darkImage);
            // The argument order (saved, bounding) matches LeftStripRenderer's blend.
            int[] modified = ProjectionRenderer.blendRows(updated, leftStrip.currentOffset, prevRGB, bright);
            ProjectionRenderer.writeRows(new Point(point1, mid), updated, leftStrip.currentOffset, modified, leftStrip.image);

        }





    }
}
