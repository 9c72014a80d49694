/*
 * Maps one pixel of a strip of six square faces, stacked top to bottom, to a direction on the
 * sphere and reads that direction's colour from the source. The pixel's row picks the face: faces
 * 0 to 3 turn a plane projection by quarter turns of longitude, and faces 4 and 5 use the pole
 * projection. The angles are then wrapped into range before sampling.
 */
package com.ixnelix.panoweaver.publish.format.blocks;

/**
 * Samples one pixel of a vertical strip of six cube faces from the source.
 */
public class CubeFaceSampler {

    public static int sampleFace(Stitcher srcStitcher,
                                 int edge,
                                 int face,
                                 int x,
                                 int y) {
        SphereCoord c1 = new SphereCoord();
        int w = edge;
        double w2 = w / 2.0;

        // Integer division picks the face: with edge 256, y = 600 gives face 2 and faceY 88. Rows
        // at 6 * edge or beyond match no case and leave both angles at zero.
        int face1 = y / w;
        int faceX = x % w;
        int faceY = y % w;

        switch (face1) {
            case 0: {
                c1 = ProjectionMath.planeToAngles(w2, -w2 + faceX,
                        -w2 + faceY, c1);
                c1.latitude += Math.PI / 2;

                break;
            }

            case 1: {
                c1 = ProjectionMath.planeToAngles(w2, faceX - w2,
                        -w2 + faceY, c1);

                c1.longitude += Math.PI / 2;
                c1.latitude += Math.PI / 2;
                break;
            }
            case 2: {
                c1 = ProjectionMath.planeToAngles(w2, faceX - w2,
                        faceY - w2, c1);
                c1.longitude += Math.PI;
                c1.latitude += Math.PI / 2;

                break;
            }
            case 3: {
                c1 = ProjectionMath.planeToAngles(w2, faceX - w2, faceY - w2, c1);

                c1.longitude += 3 * Math.PI / 2;
                c1.latitude += Math.PI / 2;

                break;
            }

            // Top
            case 4: {
                c1 = ProjectionMath.vectorToAngles(w2, faceX - w2,
                        faceY - w2, c1);

                c1.latitude = Math.PI / 2 - c1.latitude;

                break;

            }
            // Bottom
            case 5: {
                c1 = ProjectionMath.vectorToAngles(w2, -w2 + faceX,
                        w2 - faceY, c1);

                c1.latitude += Math.PI / 2;

                break;
            }
        }
        // Longitude is reversed and wrapped into 0 to 2π, because Java's % keeps the sign of the
        // dividend. Latitude is wrapped into 0 to π the same way.
        double longitude = ((2 * Math.PI - c1.longitude) % (2 * Math.PI));
        if (longitude < 0) {
            longitude += 2 * Math.PI;
        }

        double latitude = c1.latitude % Math.PI;
        if (latitude < 0) {
            latitude += Math.PI;
        }

        int c = srcStitcher.project(longitude,
                latitude);

        return c;
    }


}
