package com.ixnelix.projection;

/**
 * A part of a panorama that draws its own image (the tile layers).
 */
public interface Drawable {
}
