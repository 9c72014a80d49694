/*
 * Holds the last array read from a DataSource with a version that is -1 when nothing is loaded:
 * load fetches and returns the array, setVersion records the version, and clear empties both.
 */
package com.c.a.projection;

class TileCache {
    private TileIndex tileIndex;
    private final MapProjection context;
    private int version;
    private int[] tiles;

    TileCache(MapProjection context) {
        this.context = context;
        tiles = null;
        version = -1;
    }

    void invalidate() {
    }

    void setVersion(int newVersion) {
        version = newVersion;
    }

    int[] load(DataSource dataSource) {
        tiles = dataSource.getPixels();
        dataSource = null;
        return tiles;
    }

    int getVersion() {
        return version;
    }

    int[] getTiles() {
        return tiles;
    }

    void clear() {
        version = -1;
        tiles = null;
    }
}
