package com.ixnelix.features.scale;

import com.ixnelix.matching.Quad;

/**
 * Base struct for representing properties of a delimited region of a grid
 * <p/>
 */
public class Region {

    /**
     * No check is made on width or height; zero or negative values are stored as given.
     */
    int width;

    int height;

    /**
     * Bounding quad
     */
    public Quad bounds;

    /**
     * bounds is not set here and stays null until assigned.
     */
    public Region(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Set width of region.
     *
     * @param width width of the region
     */
    public final void setWidth(int width) {
        this.width = width;
    }

    /**
     * Set height of region.
     *
     * @param height height of the region
     */
    public final void setHeight(int height) {
        this.height = height;
    }

    /**
     * Get width of region.
     *
     * @return width of the region
     */
    public final int getWidth() {
        return width;
    }

    /**
     * Get height of region.
     *
     * @return height of the region
     */
    public final int getHeight() {
        return height;
    }
}
