package com.ixnelix.panoweaver.publish.format.blocks;

public class SphereCoord {
    /**
     * Longitude in radians.
     */
    double longitude;

    /**
     * Measured from the north pole, where the latitude is zero.
     */
    double latitude;
}
