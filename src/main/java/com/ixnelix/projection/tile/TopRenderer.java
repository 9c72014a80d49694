/*
 * Builds the upper band of the panorama, placed at origin (0,0) across the full width. layout sets
 * the band's height from the segment count. render copies the source's top rows and lays the clip
 * or fade layer over them. When there are segments, render then fills pixels still empty by
 * projecting them through mapPixels. prepare does nothing, so the band is set up only when the
 * base constructor calls layout.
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
import com.ixnelix.tile.layer.ClipLayer;
import com.ixnelix.tile.layer.FadeLayer;
import com.ixnelix.tile.layer.TileLayer;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.image.BufferedImage;

public class TopRenderer extends TileRenderer {
    public TopRenderer(BufferedImage sourceImage, TileLayer[] tiles, PolarLayout grid, RenderOptions source, RenderConfig viewConfig, Transform transform, int size, int fullSize) {
        super(sourceImage, tiles, grid, source, viewConfig, transform, size, fullSize);
    }

    @Override
    protected void prepare(Vec2 arc) {
    }

    @Override
    protected void layout() {
        boolean re = reentryGuard;
        int w = width;
        origin = new Point(0, 0);
        int h;
        if (re) {
            h = viewConfig.getCount();
        } else if (viewConfig.getCount() > 0) {
            // With segments, the band is the top half: for size 1024 it covers rows 0 to 511, with
            // corner at (2047, 511).
            h = (int)(size * 0.5);
            corner = new Point(width - 1, h - 1);
        } else if (viewConfig.getCount() == 0) {
            // Without segments, the band ends at the row stored as the y of the first grid corner,
            // so its height is that row plus one.
            corner = new Point(0, grid.getCorners()[0].y);
            h = corner.y + 1;
        } else {
            h = 0;
        }
        outputSize = new Dimension(w, h);
        outputImage = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
    }

    @Override
    protected void render() {
        boolean re = reentryGuard;
        IntImage sourceImage = new IntImage(this.sourceImage);
        IntImage outputImage = new IntImage(this.outputImage);

        // Rows 0 up to one before the first grid corner's x value are copied across the whole
        // width. Because origin is (0,0), full-image and tile coordinates are the same and no
        // offset is applied.
        Point start = new Point(width - 1, grid.getCorners()[0].x - 1);
        ImageBlender.copyRegion(sourceImage, new Point(0, 0), outputImage, new Point(0, 0), start);

        if (!re && viewConfig.getCount() > 0) {
            // The clip layer sits at index count, one past the segment tiles, and is placed
            // directly at its own start and end points.
            ClipLayer clipLayer = (ClipLayer) tiles[viewConfig.getCount()];
            ImageBlender.copyRegion(clipLayer.getSource(), new Point(0, 0), outputImage, clipLayer.getStart(), clipLayer.getEnd());
        } else if (!re && viewConfig.getCount() == 0) {
            FadeLayer transitionLayer = (FadeLayer) tiles[0];
            ImageBlender.copyRegion(transitionLayer.getFirstSource(), new Point(0, 0), outputImage, transitionLayer.getStart(), transitionLayer.getEnd());
        }

        // Projection comes last, so it fills only the pixels that the copies above left at 0.
        if (viewConfig.getCount() > 0) {
            ViewState viewState = source.getViewState();
            IntImage original = new IntImage(source.getImage());
            mapPixels(transform, viewState, original, origin, corner, outputImage, new Point(0, 0));
        }
    }
}
