/*
 * An image together with the location and size where it is placed, as returned by
 * Panorama.getFrames.
 */
package com.ixnelix.projection;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.image.BufferedImage;

public interface ImageFrame {
    BufferedImage getImage();

    Point getLocation();

    Dimension getSize();
}
