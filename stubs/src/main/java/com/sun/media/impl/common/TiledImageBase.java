/*
 * Stand-in for the Image I/O plug-in copy's base of a tiled image: its bounds, tile grid,
 * sample and colour model, and the conversions between tile and pixel positions.
 */
package com.sun.media.impl.common;

import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.SampleModel;

public abstract class TiledImageBase {

    protected int minX;

    protected int minY;

    protected int width;

    protected int height;

    protected int tileWidth;

    protected int tileHeight;

    protected int tileGridXOffset;

    protected int tileGridYOffset;

    protected SampleModel sampleModel;

    protected ColorModel colorModel;

    public abstract Raster getTile(int tileX, int tileY);

    public int xToTileX(int x) {
        return Math.floorDiv(x - tileGridXOffset, tileWidth);
    }

    public int yToTileY(int y) {
        return Math.floorDiv(y - tileGridYOffset, tileHeight);
    }

    public int tileXToX(int tileX) {
        return tileX * tileWidth + tileGridXOffset;
    }

    public int tileYToY(int tileY) {
        return tileY * tileHeight + tileGridYOffset;
    }

    public int getNumXTiles() {
        return xToTileX(minX + width - 1) - xToTileX(minX) + 1;
    }

    public int getNumYTiles() {
        return yToTileY(minY + height - 1) - yToTileY(minY) + 1;
    }
}
