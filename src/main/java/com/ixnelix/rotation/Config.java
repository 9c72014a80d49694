package com.ixnelix.rotation;

import java.awt.Point;

public class Config {
    public static boolean alternateMargins;
    public static boolean enabled;

    /* the padding split around a seam: x columns before it, y after it */
    public static Point paddingOffset(int padding) {
        return new Point(padding / 2, padding - padding / 2);
    }
}
