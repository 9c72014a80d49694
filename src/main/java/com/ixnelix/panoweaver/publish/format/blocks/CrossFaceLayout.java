package com.ixnelix.panoweaver.publish.format.blocks;

import java.awt.Image;

public class CrossFaceLayout extends IndexWalker {

    private CrossFaceLayout() {
    }

    /**
     * Creates a layout instance.
     */
    static IndexWalker create() {
        return new CrossFaceLayout();
    }

    public int[] renderFaces(Stitcher srcStitcher, int faceSize, int d) {
        SphereCoord c1 = new SphereCoord();
        int w = faceSize;
        int h = faceSize;
        double w2 = w / 2.0;
        double h2 = h / 2.0;
        int[] faceMap = new int[w * h];

        for (int x = 0; x < w; x++) {
            for (int y = 0; y < h; y++) {
                // The measurements in faces are always in pixels,
                // so here always center the pixels by adding 0.5.
                c1 = ProjectionMath.planeToAngles(w / 2.0, x - w2 + .5, y - h2 +
                        .5, c1);

                // Turn to the side face and measure the latitude from the pole.
                c1.longitude += (Math.PI / 2) * d;
                c1.latitude += Math.PI / 2;

                int c = srcStitcher.project(c1.longitude, c1.latitude);
                // Face 2 is stored in a different pixel order than the others.
                if (d != 2) {
                    faceMap[w - y - 1 + x * w] = c;
                } else {
                    faceMap[y + (w - x - 1) * w] = c;
                }
            }
        }

        return faceMap;
    }

    public int[] renderSphere(Stitcher srcStitcher, int faceSize, int d) {
        SphereCoord c1 = new SphereCoord();
        int w = faceSize;
        int h = faceSize;
        double w2 = w / 2.0;
        double h2 = h / 2.0;
        int[] faceMap = new int[w * h];

        for (int x = 0; x < w; x++) {
            for (int y = 0; y < h; y++) {
                // The measurements in faces are always in pixels,
                // so here always center the pixels by adding 0.5.
                c1 = ProjectionMath.vectorToAngles(w / 2.0, x - w2 + .5, -d * (y - h2 +
                        .5), c1);

                // Flip the latitude for the given pole and measure it from the pole.
                c1.latitude = c1.latitude * d + Math.PI / 2;

                int c = srcStitcher.project(c1.longitude, c1.latitude);
                faceMap[w - y - 1 + x * w] = c;
            }
        }

        return faceMap;
    }

    public Image[] reorderFaces(Image[] splitFaces) {
        Image[] result = new Image[6];
        result[0] = splitFaces[0];
        result[1] = splitFaces[4];
        result[2] = splitFaces[2];
        result[3] = splitFaces[5];
        result[4] = splitFaces[3];
        result[5] = splitFaces[1];
        return result;
    }

}
