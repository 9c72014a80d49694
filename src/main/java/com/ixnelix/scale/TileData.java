package com.ixnelix.scale;

/**
 * Holds the pixels of the tile that ImageScaler stamps; the tile's data is not in the files.
 */
public class TileData {
    public static int[] pixels;
}
