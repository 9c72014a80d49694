package com.ixnelix.panoweaver;

import java.awt.Point;

/** A component on an image view that marks the point of its hot spot. */
interface OverlayComponent {
    public Point getHotSpot();
}
