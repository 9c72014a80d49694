/*
 * Builds a vertical strip of the panorama for the current quality level, the full size tall, and
 * the strip may wrap across the seam at column width. prepare turns the level's arc into origin
 * and corner columns and sizes the output from their wrapped difference. render then copies, in
 * order, the source strip, the current split layer's top image, optional inner and outer overlays,
 * and the previous split layer's bottom image. When there are more than two segments, render
 * finally projects the remaining empty pixels. Horizontal placements go through floorMod against
 * width, and a copy splits in two when its end column is not greater than its start.
 */
package com.ixnelix.projection.tile;

import com.ixnelix.board.RenderConfig;
import com.ixnelix.projection.RenderOptions;
import com.ixnelix.projection.Vec2;
import com.ixnelix.projection.ViewState;
import com.ixnelix.rotation.ImageBlender;
import com.ixnelix.rotation.PolarLayout;
import com.ixnelix.rotation.image.IntImage;
import com.ixnelix.geometry.Coordinates;
import com.ixnelix.color.transform.Transform;
import com.ixnelix.tile.layer.ClipLayer;
import com.ixnelix.tile.layer.EdgeLayer;
import com.ixnelix.tile.layer.SplitLayer;
import com.ixnelix.tile.layer.TileLayer;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.image.BufferedImage;

public class SideRenderer extends TileRenderer {
    public SideRenderer(BufferedImage sourceImage, TileLayer tiles[], PolarLayout grid, RenderOptions source, RenderConfig viewConfig, Transform transform, int size, int fullSize) {
        super(sourceImage, tiles, grid, source, viewConfig, transform, size, fullSize);
    }

    @Override
    protected void render() {
        boolean re = reentryGuard;
        IntImage sourceImage = new IntImage(this.sourceImage);
        IntImage outputImage = new IntImage(this.outputImage);

        // Quality levels count from 1, so the level selects anchors and tiles at index level - 1.
        int index = source.getQuality() - 1;

        // paint original part
        Point topStart = new Point(grid.getLeftAnchors()[index].x, grid.getCorners()[0].y);
        // The strip's columns come from this level's left anchor pair, and its rows run from the y
        // of the first grid corner to the x of the second.
        Point topEnd = new Point(grid.getLeftAnchors()[index].y, grid.getCorners()[1].x);
        if (!re && topEnd.x > topStart.x) {
            // the region does not cross the seam
            ImageBlender.copyRegion(sourceImage, topStart, outputImage, new Point(Coordinates.floorMod(topStart.x - origin.x, width), topStart.y - origin.y), new Point(Coordinates.floorMod(topEnd.x - origin.x, width), topEnd.y - origin.y));
        } else {
            // the region wraps around the seam: copy up to the right edge, then the rest
            if (!re) {
                // Example with width 2048 and origin.x 1900: start column 1950 maps to tile column
                // 50, and this first part ends at tile column 147, the last column before the
                // seam.
                ImageBlender.copyRegion(sourceImage, topStart, outputImage, new Point(Coordinates.floorMod(topStart.x - origin.x, width), topStart.y - origin.y), new Point(width - origin.x - 1, topEnd.y - origin.y));
            }
            // The remainder starts at source column 0, whose tile column is width - origin.x (148
            // in that example), so an end column of 50 lands at tile column 198.
            ImageBlender.copyRegion(sourceImage, new Point(0, topStart.y), outputImage, new Point(width - origin.x, topStart.y - origin.y), new Point(topEnd.x + width - origin.x, topEnd.y - origin.y));
        }

        // paint current split layer
        SplitLayer firstLayer = (SplitLayer)tiles[index];
        // The split layer's top image begins at its own start column, so column 0 of that image
        // corresponds to firstTopStart.x in the full image.
        Point firstTopStart = firstLayer.getTopStart();
        Point firstTopEnd = firstLayer.getTopEnd();
        if (!re && firstTopEnd.x > firstTopStart.x) {
            ImageBlender.copyRegion(firstLayer.getTopSource(), new Point(0, 0), outputImage, new Point(Coordinates.floorMod(firstTopStart.x - origin.x, width), firstTopStart.y - origin.y), new Point(Coordinates.floorMod(firstTopEnd.x - origin.x, width), firstTopEnd.y - origin.y));
        } else {
            if (!re) {
                ImageBlender.copyRegion(firstLayer.getTopSource(), new Point(0, 0), outputImage, new Point(Coordinates.floorMod(firstTopStart.x - origin.x, width), firstTopStart.y - origin.y), new Point(width - origin.x - 1, firstTopEnd.y - origin.y));
            }
            // After the seam, the read resumes at offset width - firstTopStart.x inside the layer
            // image. With a start of 1950 that offset is 98, just past the 98 columns already
            // copied before the seam.
            ImageBlender.copyRegion(firstLayer.getTopSource(), new Point(width - firstTopStart.x, 0), outputImage, new Point(width - origin.x, firstTopStart.y - origin.y), new Point(firstTopEnd.x + width - origin.x, firstTopEnd.y - origin.y));
        }

        // Start mode 1 lays the inner layer's alternate image over the rows from the layer's top
        // down to one row above the split start. It reads from the strip's start column.
        if (!re && viewConfig.getStartMode() == 1) {
            ClipLayer innerLayer = firstLayer.getInnerLayer();
            Point innerStart = new Point(topStart.x, firstTopStart.y);
            Point innerEnd = new Point(topEnd.x, firstLayer.getSplitStart().y - 1);
            if (innerEnd.x > innerStart.x) {
                ImageBlender.copyRegion(innerLayer.getAltSource(), new Point(innerStart.x, 0), outputImage, new Point(Coordinates.floorMod(innerStart.x - origin.x, width), innerStart.y - origin.y), new Point(Coordinates.floorMod(innerEnd.x - origin.x, width), innerEnd.y - origin.y));
            } else {
                ImageBlender.copyRegion(innerLayer.getAltSource(), new Point(innerStart.x, 0), outputImage, new Point(Coordinates.floorMod(innerStart.x - origin.x, width), innerStart.y - origin.y), new Point(width - origin.x - 1, innerEnd.y - origin.y));
                ImageBlender.copyRegion(innerLayer.getAltSource(), new Point(0, 0), outputImage, new Point(width - origin.x, innerStart.y - origin.y), new Point(innerEnd.x + width - origin.x, innerEnd.y - origin.y));
            }
        }

        // End mode 1 does the same with the outer layer's image, for the rows from just below the
        // split end down to the layer's end row.
        if (!re && viewConfig.getEndMode() == 1) {
            EdgeLayer outerLayer = firstLayer.getOuterLayer();
            Point outerStart = new Point(topStart.x, firstLayer.getSplitEnd().y + 1);
            Point outerEnd = new Point(topEnd.x, firstTopEnd.y);
            if (outerEnd.x > outerStart.x) {
                ImageBlender.copyRegion(outerLayer.getSource(), new Point(outerStart.x, 0), outputImage, new Point(Coordinates.floorMod(outerStart.x - origin.x, width), outerStart.y - origin.y), new Point(Coordinates.floorMod(outerEnd.x - origin.x, width), outerEnd.y - origin.y));
            } else {
                ImageBlender.copyRegion(outerLayer.getSource(), new Point(outerStart.x, 0), outputImage, new Point(Coordinates.floorMod(outerStart.x - origin.x, width), outerStart.y - origin.y), new Point(width - origin.x - 1, outerEnd.y - origin.y));
                ImageBlender.copyRegion(outerLayer.getSource(), new Point(0, 0), outputImage, new Point(width - origin.x, outerStart.y - origin.y), new Point(outerEnd.x + width - origin.x, outerEnd.y - origin.y));
            }
        }

        // paint previous split layer; the flagged path takes its index from the upper mode
        int secondIndex = re ? Coordinates.floorMod(viewConfig.getStartMode(), 1) : Coordinates.floorMod(index - 1, viewConfig.getCount());
        // Without the flag, the previous index wraps around: with four segments at level 1, index
        // 0 gives tile 3.
        SplitLayer secondLayer = (SplitLayer)tiles[secondIndex];
        Point secondTopStart = secondLayer.getTopStart();
        Point secondTopEnd = secondLayer.getTopEnd();
        if (!re && secondTopEnd.x > secondTopStart.x) {
            // The previous layer contributes its bottom image, placed in that layer's top
            // rectangle and mapped to tile columns the same way as the current layer.
            ImageBlender.copyRegion(secondLayer.getBottomSource(), new Point(0, 0), outputImage, new Point(Coordinates.floorMod(secondTopStart.x - origin.x, width), secondTopStart.y - origin.y), new Point(Coordinates.floorMod(secondTopEnd.x - origin.x, width), secondTopEnd.y - origin.y));
        } else {
            if (!re) {
                ImageBlender.copyRegion(secondLayer.getBottomSource(), new Point(0, 0), outputImage, new Point(Coordinates.floorMod(secondTopStart.x - origin.x, width), secondTopStart.y - origin.y), new Point(width - origin.x - 1, secondTopEnd.y - origin.y));
            }
            ImageBlender.copyRegion(secondLayer.getBottomSource(), new Point(width - secondTopStart.x, 0), outputImage, new Point(width - origin.x, secondTopStart.y - origin.y), new Point(Coordinates.floorMod(secondTopEnd.x - origin.x, width), secondTopEnd.y - origin.y));
        }

        // With two segments or fewer, the strip is made only from the copied images and no
        // projection runs.
        if (!re && viewConfig.getCount() <= 2) {
            return;
        }

        ViewState viewState = source.getViewState();
        BufferedImage tmpImage = source.getImage();
        IntImage sourceImg = new IntImage(tmpImage);

        // When corner lies left of origin the strip wraps, so projection runs in two parts. The
        // part from origin to the right edge fills tile columns from 0. The part from column 0 to
        // corner fills from width - origin.x. With origin 1900 and corner 100, these are columns 0
        // to 147 and then 148 to 248.
        if (re || corner.x >= origin.x) {
            mapPixels(transform, viewState, sourceImg, origin, corner, outputImage, new Point(0, 0));
        } else {
            mapPixels(transform, viewState, sourceImg, origin, new Point(width - 1, size - 1), outputImage, new Point(0, 0));
            mapPixels(transform, viewState, sourceImg, new Point(0, 0), corner, outputImage, new Point(width - origin.x, 0));
        }
    }

    @Override
    protected void layout() {
    }

    @Override
    protected void prepare(Vec2 arc) {
        boolean re = reentryGuard;
        // size / π converts radians to columns, since the full width of 2·size covers 2π. An arc
        // value of π/2 with size 1024 gives column 512.
        double factor = (double)size / Math.PI;
        int span;
        int modulus;
        if (re) {
            // the flagged path sizes the image from the segment count alone
            span = viewConfig.getCount();
            modulus = 2;
        } else {
            if (this.viewConfig.getCount() > 2) {
                // The arc's y gives the strip's left column and its x gives the right column; the
                // rows always span the full height.
                origin = new Point((int)(arc.getY() * factor), 0);
                corner = new Point((int)(arc.getX() * factor), size - 1);
            } else if (this.viewConfig.getCount() == 2) {
                // With exactly two segments, the edges come from the right anchors: the previous
                // level's x and this level's y.
                int level = source.getQuality() - 1;
                int k = Coordinates.floorMod(level - 1, this.viewConfig.getCount());
                origin = new Point(grid.getRightAnchors()[k].x, 0);
                corner = new Point(grid.getRightAnchors()[level].y, 0);
            }
            span = corner.x - origin.x + 1;
            modulus = width;
        }

        // floorMod folds a wrapped strip back to its true width. Origin 1900 and corner 100 give
        // span -1799, and -1799 mod 2048 is 249: 148 columns before the seam plus 101 after it.
        int w = Coordinates.floorMod(span, modulus);
        outputSize = new Dimension(w, size);
        outputImage = new BufferedImage(w, size, BufferedImage.TYPE_INT_ARGB);
    }
}
