package com.ixnelix.panoweaver.publish.format.blocks;

import java.awt.Image;

public interface FaceLayout {
    /**
     * Renders the pixels of a pole face.
     */
    int[] renderSphere(Stitcher srcStitcher, int faceSize, int face);

    /**
     * Renders the pixels of a side face.
     */
    int[] renderFaces(Stitcher srcStitcher, int faceSize, int face);

    /**
     * Returns given array of images in an alternate order.
     */
    Image[] reorderFaces(Image[] images);

}
