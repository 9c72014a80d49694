/*
 * Caches one DataSource's pixel array with a version number that is -1 when empty: load fetches
 * and keeps the array, setTileIndex and getTileIndex store and read the version, and clear resets
 * both.
 */
package com.c.a.projection;

class PixelCache {
    private PixelStore store;
    private final SourceModel owner;
    private int version;
    private int[] pixels;

    PixelCache(SourceModel owner) {
        this.owner = owner;
        pixels = null;
        version = -1;
    }

    void invalidate() {
    }

    void setTileIndex(int newVersion) {
        version = newVersion;
    }

    int[] load(DataSource dataSource) {
        pixels = dataSource.getPixels();
        dataSource = null;
        return pixels;
    }

    int getTileIndex() {
        return version;
    }

    int[] getPixels() {
        return pixels;
    }

    void clear() {
        version = -1;
        pixels = null;
    }
}
