package com.ixnelix.render.edge;

import com.ixnelix.board.PanoSource;
import com.ixnelix.board.Vec2;
import com.ixnelix.geometry.PointTransformBase;
import com.ixnelix.projection.ArcLayout;
import com.ixnelix.projection.ProjectionRenderer;
import com.ixnelix.projection.SegmentSet;
import com.ixnelix.projection.TileImage;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.image.BufferedImage;

/**
 * Tile renderer that produces a full-width band tile.
 *
 * <p>The rows above the first span are copied from the canvas, the span rows
 * come from the panorama's first line, and the remaining rows are mapped from
 * the source image.</p>
 */
public class BandRenderer extends TileRenderer {

    /**
     * Creates a band renderer.
     *
     * @param size       panorama level size
     * @param image      canvas the top rows are copied from
     * @param segments   span layout of this region
     * @param sourceData source image data
     * @param panoSource panorama line supplier
     * @param imgSampler point transform passed to the base renderer
     * @param doubleSize output width
     * @param halfSize   passed to the base renderer
     */
    public BandRenderer(int size,
                        BufferedImage image,
                        SegmentSet segments,
                        ArcLayout sourceData,
                        PanoSource panoSource,
                        PointTransformBase imgSampler,
                        int doubleSize,
                        int halfSize) {
        super(size, image, segments, sourceData, panoSource, imgSampler, doubleSize, halfSize);
    }

    /**
     * Empty implementation — band output dimensions do not depend on drawPoint.
     */
    @Override
    protected void computeLayout(Vec2 drawPoint) {
    }

    /**
     * Measures a full band: origin at (0, 0) and size = doubleSize × (size × 0.45).
     */
    @Override
    protected void measure() {
        // The band always starts at the canvas origin and spans the full output width, so the
        // origin is fixed at (0, 0).
        origin = new Point();
        // The height truncates toward zero; for example, size 2000 gives 900 rows and size 1001
        // gives 450.
        outputSize = new Dimension(doubleSize, (int) (size * 0.45));
    }

    /**
     * Dispatches to {@link #renderSmall()} for sizes below 4000 and to
     * {@link #renderLarge()} otherwise.
     */
    @Override
    protected void render() {
        // Below 4000 the whole source is first copied into a TileImage pixel array. From 4000 up,
        // sourceData is passed to mapRegion as it is, with no full-size copy.
        if (size < 4000) renderSmall();
        else renderLarge();
    }

    /**
     * Renders a full-width band, mapping the lower rows from a pixel copy of
     * the source image.
     *
     * <p>The rows above the first span are copied from the canvas, the span rows
     * from the panorama's first line, and the rows from below the span to the
     * last row are mapped from the source.</p>
     */
    protected void renderSmall() {
        output = new BufferedImage(outputSize.width, outputSize.height, BufferedImage.TYPE_INT_ARGB);
        // Copies canvas rows 0 to spans[0].y - 1 with a scan width of outputSize.width, so the
        // canvas must be at least doubleSize pixels wide.
        output.setRGB(0, 0, outputSize.width, layout.spans()[0].y,
                image.getRGB(0, 0, outputSize.width, layout.spans()[0].y, null, 0, outputSize.width),
                0, outputSize.width);
        // The span covers rows y through x inclusive, hence the + 1; y = 10 and x = 14 gives 5
        // rows. The line's pixel array must hold at least width × that many pixels.
        output.setRGB(0, layout.spans()[0].y, outputSize.width,
                layout.spans()[0].x - layout.spans()[0].y + 1,
                panorama.getSegment(0).getImage().getData(), 0, outputSize.width);

        int sourceWidth = sourceData.getImage().getWidth();
        int sourceHeight = sourceData.getImage().getHeight();
        // Holds a full ARGB copy of the source, sourceWidth × sourceHeight ints.
        TileImage sampleImage = new TileImage(
                sourceData.getImage().getRGB(0, 0, sourceWidth, sourceHeight, null, 0, sourceWidth),
                sourceData.getViewParams(),
                sourceWidth,
                sourceHeight);

        // Mapping starts one row below the span's last row, so the rows the span copy wrote are
        // kept.
        int yStart = layout.spans()[0].x + 1;
        // These points are (row, column), not (x, y): pt0 is the first mapped row at column 0, and
        // pt1 is the last row at column doubleSize - 1.
        Point pt0 = new Point(yStart, 0);
        Point pt1 = new Point(outputSize.height - 1, doubleSize - 1);
        ProjectionRenderer.paint(pt0, pt1,
                ProjectionRenderer.projectTile(sourceMap, pt0, pt1, sampleImage, size), output);
    }

    /**
     * Renders a full-width band, mapping the lower rows directly from the
     * source data.
     */
    protected void renderLarge() {
        output = new BufferedImage(outputSize.width, outputSize.height, BufferedImage.TYPE_INT_ARGB);
        output.setRGB(0, 0, outputSize.width, layout.spans()[0].y,
                image.getRGB(0, 0, outputSize.width, layout.spans()[0].y, null, 0, outputSize.width),
                0, outputSize.width);
        output.setRGB(0, layout.spans()[0].y, outputSize.width,
                layout.spans()[0].x - layout.spans()[0].y + 1,
                panorama.getSegment(0).getImage().getData(), 0, outputSize.width);

        // Same region as in renderSmall; only the sampled source differs.
        int yStart = layout.spans()[0].x + 1;
        Point pt0 = new Point(yStart, 0);
        Point pt1 = new Point(outputSize.height - 1, doubleSize - 1);
        ProjectionRenderer.paint(pt0, pt1,
                ProjectionRenderer.projectSource(sourceMap, pt0, pt1, sourceData, size), output);
    }
}
