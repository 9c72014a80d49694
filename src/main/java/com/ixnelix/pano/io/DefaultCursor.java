package com.ixnelix.pano.io;

import com.ixnelix.board.RenderConfig;

/**
 * The layout of a panorama taken without a layout file: two side images (type 10) and no top or
 * bottom image.
 */
public class DefaultCursor implements RenderConfig {

    public int getType() {
        return 10;
    }

    public int getCount() {
        return 2;
    }

    public int getStartMode() {
        return 0;
    }

    public int getEndMode() {
        return 0;
    }
}
