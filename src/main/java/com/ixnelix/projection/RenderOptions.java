/*
 * Read-only view of a render's settings: its view state, image, thumbnail, readiness, size, name
 * and quality, with codes for six projection modes and two quality levels.
 */
package com.ixnelix.projection;

import java.awt.image.BufferedImage;

public interface RenderOptions {
    int MODE_CYLINDER = 0x01;
    int MODE_SPHERE = 0x02;
    int MODE_CUBE = 0x03;
    int MODE_STRIP = 0x04;
    int MODE_FISHEYE = 0x05;
    int MODE_FLAT = 0x06;

    int QUALITY_LOW = 0xC8;
    int QUALITY_HIGH = 0xC9;

    ViewState getViewState();

    BufferedImage getImage();

    BufferedImage getThumbnail();

    boolean isReady();

    int getWidth();

    int getHeight();

    String getName();

    int getQuality();
}
