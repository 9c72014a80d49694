/*
 * Builds the lower band of the panorama image, covering rows origin.y through size-1 across the
 * full width. layout fixes where the band starts and allocates the output image. render copies the
 * source rows and a seam layer into that image. When the config has segments, render then fills
 * any pixels still empty by projecting them through mapPixels. prepare does nothing here, so the
 * band is set up only when the base constructor calls layout.
 */
package com.ixnelix.projection.tile;

import com.ixnelix.board.RenderConfig;
import com.ixnelix.projection.RenderOptions;
import com.ixnelix.projection.Vec2;
import com.ixnelix.projection.ViewState;
import com.ixnelix.rotation.ImageBlender;
import com.ixnelix.rotation.PolarLayout;
import com.ixnelix.rotation.image.IntImage;
import com.ixnelix.color.transform.Transform;
import com.ixnelix.tile.layer.EdgeLayer;
import com.ixnelix.tile.layer.FadeLayer;
import com.ixnelix.tile.layer.TileLayer;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.image.BufferedImage;

import javax.media.jai.ld;

public class BottomRenderer extends TileRenderer {
    public BottomRenderer(BufferedImage sourceImage, TileLayer[] tiles, PolarLayout grid, RenderOptions source, RenderConfig viewConfig, Transform transform, int size, int fullSize) {
        super(sourceImage, tiles, grid, source, viewConfig, transform, size, fullSize);
    }

    @Override
    protected void prepare(Vec2 arc) {
    }

    @Override
    protected void layout() {
        boolean re = reentryGuard;
        int w = width;
        int h;
        if (re) {
            h = viewConfig.getCount();
        } else if (viewConfig.getCount() > 0) {
            // With segments the band starts at the vertical midpoint. For size 1024, origin.y is
            // 512 and the height is 1024 - 512 = 512.
            h = (int)(size * 0.5);
            origin = new Point(0, h);
            h = size - origin.y;
        } else if (viewConfig.getCount() == 0) {
            // With no segments the band starts at the row stored as the x of the second grid
            // corner and runs to the bottom edge.
            origin = new Point(0, grid.getCorners()[1].x);
            h = size - origin.y;
        } else {
            // A negative count leaves the height at 0, which the BufferedImage constructor rejects
            // with an IllegalArgumentException.
            h = 0;
        }

        // corner is the bottom-right pixel of the whole panorama, in full-image coordinates, and
        // it bounds the projection in render.
        corner = new Point(width - 1, size - 1);
        outputSize = new Dimension(w, h);
        outputImage = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
    }

    @Override
    protected void render() {
        boolean re = reentryGuard;

        IntImage sourceImage = new IntImage(this.sourceImage);
        IntImage outputImage = new IntImage(this.outputImage);
        Point start = new Point();

        // paint original part
        if (!re && viewConfig.getCount() > 0) {
            // The straight copy starts at a grid corner row; everything from there to the bottom
            // edge comes directly from the source image.
            start = new Point(0, grid.getCorners()[1].x);
        } else if (!re && viewConfig.getCount() == 0) {
            start = new Point(0, grid.getCorners()[1].y - 1);
        }
        // Destination rows are shifted up by origin.y. With origin.y 512, start.y 600 and size
        // 1024, source rows 600 to 1023 land on tile rows 88 to 511.
        if (!re) ImageBlender.copyRegion(sourceImage, start, outputImage, new Point(0, start.y - origin.y), new Point(width - 1, corner.y - origin.y));

        if (!re && viewConfig.getCount() > 0) {
            // The last tile is read as an edge layer, and its alternate image is laid over the
            // rows between its start and end.
            EdgeLayer edgeLayer = (EdgeLayer) tiles[tiles.length - 1];
            ImageBlender.copyRegion(edgeLayer.getAltSource(), new Point(0, 0), outputImage, new Point(0, edgeLayer.getStart().y - origin.y), new Point(width - 1, edgeLayer.getEnd().y - origin.y));
        } else if (!re && viewConfig.getCount() == 0) {
            // Without segments, the first tile is read as a fade layer, and its second image is
            // placed over its own rows.
            FadeLayer transitionLayer = (FadeLayer) tiles[0];
            ImageBlender.copyRegion(transitionLayer.getSecondSource(), new Point(0, 0), outputImage, new Point(0, transitionLayer.getStart().y - origin.y), new Point(width - 1, transitionLayer.getEnd().y - origin.y));
        }

        // Projection runs last because mapPixels writes only pixels that are still 0. The copied
        // source rows and layer rows therefore stay, and only uncovered pixels get filled.
        if (viewConfig.getCount() > 0) {
            ViewState viewState = source.getViewState();
            IntImage original = new IntImage(source.getImage());
            mapPixels(transform, viewState, original, origin, corner, outputImage, new Point(0, 0));
        }

        if (ld.w != 0) {
            reentryGuard = !reentryGuard;
        }
    }
}
