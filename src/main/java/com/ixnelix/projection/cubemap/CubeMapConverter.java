/*
 * Converts a horizontal strip of six square cube faces into an equirectangular image twice as wide
 * as it is high. convert walks each output pixel's longitude and polar angle, and sampleColor
 * projects that direction onto one face, then blends a 4x4 source block with a kernel picked by
 * the sample's sub-pixel position. Face k occupies columns k*height to (k+1)*height; faces 0 to 3
 * form a horizontal ring, face 4 is reached above it and face 5 below it. Blocks that cross a face
 * edge are folded back onto the strip by the wrapTo methods. convert sets the per-image fields
 * before any sampling, and the scratch arrays and point are reused on every sample, so an instance
 * serves one conversion at a time.
 */
package com.ixnelix.projection.cubemap;

import com.ixnelix.board.RenderEngine;
import com.ixnelix.geometry.KernelResampler;

import java.awt.Point;
import java.awt.image.BufferedImage;

public class CubeMapConverter{
    final static double quarterPi = Math.PI/4;
    final static double halfPi = Math.PI/2;
    private BufferedImage source;
    private int outWidth;
    private int outHeight;
    private int srcWidth;
    private int srcHeight;
    /**
     * Radians per output pixel, pi divided by the output height, so the output spans pi vertically
     * and 2pi horizontally.
     */
    private double angleStep;
    /**
     * Half the face size in source pixels; face positions are measured from the face centre in
     * these units.
     */
    double halfSrc;
    final double twoPi = 2*Math.PI;
    /**
     * edgeX1 is 4*srcHeight, where the ring ends and face 4 begins; edgeX2 is 5*srcHeight, where
     * face 5 begins, e.g. 400 and 500 for 100-pixel faces.
     */
    int edgeX1;
    int edgeX2;
    /**
     * Column and row indices of the 4x4 block passed to KernelResampler, refilled for each sample.
     */
    int[] colIndex = new int[4];
    int[] rowIndex = new int[4];
    /**
     * Reused output of the wrapTo methods, so the per-sample fallback does not allocate a Point
     * for every pixel.
     */
    Point scratchPoint = new Point();




    /**
     * @param height height of the output image; its width is twice that
     */
    public CubeMapConverter(int height) {
        // Only the output size is fixed here; every field that depends on the source is set by
        // convert.
        outHeight = height;
        outWidth = 2 * height;
    }


    public BufferedImage convert(BufferedImage image) {
        // Clears the shared cancel flag first; if it is set while rows are rendered, this call
        // returns null after the current row.
        RenderEngine.pending = false;
        // A zero height yields no image rather than an empty one.
        if (outHeight == 0)
            return null;
        source = image;
        // The strip must be exactly six square faces wide, e.g. 600x100, or the call throws before
        // any sampling starts.
        if (image.getHeight() * 6 != image.getWidth()) {
            throw new IllegalArgumentException(xorText(""));
        }
        srcWidth = image.getWidth();
        srcHeight = image.getHeight();
        halfSrc = srcHeight/(double)2;
        // A shift by 2 multiplies by 4, giving the column where the ring ends.
        edgeX1 = srcHeight << 2;
        edgeX2 = edgeX1 + srcHeight;
        angleStep = Math.PI/(double)outHeight;


        BufferedImage bi = new BufferedImage(outWidth, outHeight,
                                             BufferedImage.TYPE_3BYTE_BGR);

        double[] yCoords = new double[outHeight];
        // Rows sample polar angles of (i+0.75)*angleStep measured from the top, e.g. row 0 at
        // 0.75*pi/outHeight.
        yCoords[0] = 0.75 * angleStep;
        for (int i = 1; i < outHeight; ++i) {
            yCoords[i] = yCoords[i - 1] + angleStep;
        }

        double[] xCoords = new double[outWidth];
        // Columns run downward from nearly 2pi; sampleColor subtracts the value from 2pi, so
        // column j samples longitude (j+0.75)*angleStep.
        xCoords[0] = (outWidth-0.75) * angleStep;
        for (int i = 1; i < outWidth; ++i) {
            xCoords[i] = xCoords[i - 1] - angleStep;
        }


        for (int i = 0; i < outHeight; ++i) {
            for (int j = 0; j < outWidth; ++j) {
                bi.setRGB(j, i, sampleColor(xCoords[j], yCoords[i]));
            }
            // Cancellation is checked once per row, so a row is always finished before the call
            // stops.
            if (RenderEngine.pending) {

                return null;
            }
            // Progress is the integer percentage of rows done, e.g. after row 250 of 500 it
            // reports 50.
            if (RenderEngine.listener != null)
                RenderEngine.listener.onStatus(100 * i / outHeight, "", 5);

        }
        if (RenderEngine.listener != null)
            RenderEngine.listener.onStatus(100, "", 5);
        // The source reference is dropped only after a complete run; a cancelled run keeps it
        // until the next convert.
        source = null;
        return bi;
    }

    /**
     * Returns an opaque ARGB colour for direction (theta, phi), where theta is convert's
     * descending column angle and phi is the angle from the top.
     */
    public int sampleColor(double theta, double phi) {

        double x = 0;
        double y;
        int cross, foffs;
        // Turns the descending column angle back into an ascending longitude.
        theta = twoPi - theta;
        // Cotangent of the polar angle: positive above the horizon, zero on it and negative below
        // it.
        double tan = Math.tan(halfPi - phi);
        // Picks the ring face whose centre longitude is nearest: [-pi/4, pi/4) and [7pi/4, 2pi)
        // give 0, [pi/4, 3pi/4) gives 1, and so on; the modulo folds the 4 from the top end back
        // to 0.
        cross = (int)Math.floor((theta + quarterPi) / halfPi) % 4;
        // Height at which the ray meets that face's plane, scaled by halfSrc; dividing by the
        // cosine of the offset from the face centre accounts for the longer slant distance. At or
        // beyond plus or minus halfSrc the ray misses the ring face and lands on face 4 or face 5.
        y = (halfSrc * tan) / Math.cos(theta - cross * halfPi);;
        if (y >= halfSrc)
            cross = 4;
        else if (y <= -halfSrc)
            cross = 5;

        switch (cross) {
        case 0:
        case 1:
        case 2:
        case 3:
            // On ring faces the column comes from the tangent of the longitude offset and the row
            // is flipped, both with half-pixel offsets; e.g. theta 0 and phi pi/2 with 100-pixel
            // faces give x 49.5 and y 50.5.
            x = halfSrc * (1 + Math.tan(theta - cross * halfPi)) - 0.5;
            y = halfSrc - y + 0.5;
            break;
        case 4:
            // halfSrc/tan is the signed distance from the face centre along the longitude
            // direction; because tan is negative on face 5, its rows run the other way from face
            // 4's.
            x = (halfSrc / tan) * Math.sin(theta) + halfSrc - 0.5;
            y = (halfSrc / tan) * Math.cos(theta) + halfSrc - 0.5;

            break;
        case 5:
            x = halfSrc - (halfSrc / tan) * Math.sin(theta) - 0.5;
            y = halfSrc + (halfSrc / tan) * Math.cos(theta) - 0.5;
            break;
        default:
        }

        double x_v = x;
        double y_v = y;
        // The column is clamped to the chosen face and then offset by cross faces, so a direction
        // never picks a column from a neighbouring face; e.g. cross 2 and x 130 with 100-pixel
        // faces give column 299.
        if (x_v < 0) {
            foffs = cross * srcHeight;
            x_v = foffs;
        }
        else if (x_v >= srcHeight) {
            foffs = cross * srcHeight;
            x_v = srcHeight - 1 + foffs;
        }
        else {
            foffs = cross * srcHeight;
            x_v += foffs;
        }

        if (y_v < 0)
            y_v = 0;
        else if (y_v >= srcHeight)
            y_v = srcHeight - 1;

        // The fractional parts are quantized to fiftieths to select the kernel; e.g. fractions of
        // 0.5 in both directions give 25*50+25 = 1275.
        double fracY = y_v - (int)y_v;
        double fracX = x_v - (int)x_v;
        int keyPt = (int) (fracY * 50) * 50 + (int) (fracX * 50);

        boolean sampled = false;
        int color = 0;

        // The block spans one row and column before the sample pixel and two after: rows ypf-1 to
        // ypf+2 and columns xpf-1 to xpf+2.
        int ypf = (int)y_v;
        int xpd4;
        int ypd4 = ypf - 1;
        int yp4 = ypd4 + 4;
        int xpf = (int)x_v;
        int xpd = xpf - 1;
        xpd4 = xpd + 4;

        // The fast paths apply only when all four rows lie within the strip.
        if (ypd4 >= 0 && yp4 <= srcHeight) {
            // the 4x4 block lies inside one region of the strip
            if ((xpd >= 0 && xpd4 <= edgeX1)
                || (xpd >= edgeX1 && xpd4 <= edgeX2)
                || (xpd >= edgeX2 && xpd4 <= srcWidth)) {
                int i = 0;
                for (int yp = ypd4; yp < yp4; ++yp) {
                    rowIndex[i++] = yp;
                }
                i = 0;
                for (int xp = xpd; xp < xpd4; ++xp) {
                    colIndex[i++] = xp;
                }
                color = KernelResampler.getKernelBlockColor(source, colIndex, rowIndex, keyPt);
                sampled = true;

            }
            else if (xpd4 > edgeX1 && xpd < edgeX1 - 1) {
                // The block runs off the right end of the ring, so columns at or past edgeX1
                // continue at column 0; e.g. xpf 399 with 100-pixel faces gives columns 398, 399,
                // 0 and 1.
                int i = 0;
                for (int yp = ypd4; yp < yp4; ++yp) {
                    rowIndex[i++] = yp;
                }
                i = 0;
                for (int xp = xpd; xp < edgeX1; ++xp) {
                    colIndex[i++] = xp;
                }
                for (int xp = edgeX1; xp < xpd4; ++xp) {
                    colIndex[i++] = xp - edgeX1;
                }
                color = KernelResampler.getKernelBlockColor(source, colIndex, rowIndex, keyPt);
                sampled = true;

            }
            else if (xpd < 0) {
                // The block starts one column left of the ring, so column -1 continues at
                // edgeX1-1; e.g. xpf 0 gives columns 399, 0, 1 and 2.
                int i = 0;
                for (int yp = ypd4; yp < yp4; ++yp) {
                    rowIndex[i++] = yp;
                }
                i = 0;
                for (int xp = xpd; xp < 0; ++xp) {
                    colIndex[i++] = xp + edgeX1;
                }
                for (int xp = 0; xp < xpd4; ++xp) {
                    colIndex[i++] = xp;
                }
                color = KernelResampler.getKernelBlockColor(source, colIndex, rowIndex, keyPt);
                sampled = true;

            }
        }

        // otherwise wrap every sample of the block onto the strip one by one
        if (sampled == false) {
            // Weights are read in row-major order, the same order as the loops below, so i indexes
            // ker for each sample.
            float[] ker = KernelResampler.getKernel(keyPt);
            // nodAver, nodAvEr and nodAvEb accumulate red, green and blue as weighted sums of
            // squared channel values.
            double nodAver = 0, nodAvEr = 0, nodAvEb = 0;

            int rgb, nr, ng, nb;
            int i = 0;

            // The wrap routine is chosen by the region holding the clamped sample column: face 4,
            // face 5 or the ring.
            if (x_v < 0 || x_v >= edgeX1) {
                if (x_v >= edgeX1 && x_v < edgeX2) {
                    for (int yp = ypd4; yp < yp4; ++yp) {
                        for (int xp = xpd; xp < xpd4; ++xp) {
                            scratchPoint = wrapToBack(xp, yp, scratchPoint);
                            rgb = source.getRGB(scratchPoint.x, scratchPoint.y);
                            nr = (rgb & 0xff0000) >> 16;
                            nodAver += nr * nr * ker[i];
                            ng = (rgb & 0xff00) >> 8;
                            nodAvEr += ng * ng * ker[i];
                            nb = (rgb & 0xff);
                            nodAvEb += nb * nb * ker[i];
                            ++i;
                        }
                    }
                }
                else if (x_v >= edgeX2 && x_v < srcWidth) {
                    for (int yp = ypd4; yp < yp4; ++yp) {
                        for (int xp = xpd; xp < xpd4; ++xp) {
                            scratchPoint = wrapToSide(xp, yp, scratchPoint);
                            rgb = source.getRGB(scratchPoint.x, scratchPoint.y);
                            nr = (rgb & 0xff0000) >> 16;
                            nodAver += nr * nr * ker[i];
                            ng = (rgb & 0xff00) >> 8;
                            nodAvEr += ng * ng * ker[i];
                            nb = (rgb & 0xff);
                            nodAvEb += nb * nb * ker[i];
                            ++i;
                        }
                    }
                }
                else {
                    try {
                        throw new Exception(xorText(""));
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
            else {
                for (int yp = ypd4; yp < yp4; ++yp) {
                    for (int xp = xpd; xp < xpd4; ++xp) {
                        scratchPoint = wrapToFace(xp, yp, scratchPoint);
                        rgb = source.getRGB(scratchPoint.x, scratchPoint.y);
                        nr = (rgb & 0xff0000) >> 16;
                        nodAver += nr * nr * ker[i];
                        ng = (rgb & 0xff00) >> 8;
                        nodAvEr += ng * ng * ker[i];
                        nb = (rgb & 0xff);
                        nodAvEb += nb * nb * ker[i];
                        ++i;
                    }
                }
            }
            // Sums below 0.25 become 0, which also keeps negative sums out of sqrt; each root is
            // then rounded by adding 0.5 and capped at 255, e.g. a sum of 10000 gives 100.5,
            // stored as 100.
            nodAver = (nodAver < 0.25) ? 0 : Math.sqrt(nodAver);
            nodAvEr = (nodAvEr < 0.25) ? 0 : Math.sqrt(nodAvEr);
            nodAvEb = (nodAvEb < 0.25) ? 0 : Math.sqrt(nodAvEb);
            nodAver = (nodAver > 254.5) ? 255 : nodAver + 0.5;
            nodAvEr = (nodAvEr > 254.5) ? 255 : nodAvEr + 0.5;;
            nodAvEb = (nodAvEb > 254.5) ? 255 : nodAvEb + 0.5;
            // Alpha is forced opaque and the channels are packed as 0xAARRGGBB.
            color = (0xff000000
                     + ( ( ( (int) nodAver) << 16)
                        + ( ( (int) nodAvEr) << 8)
                        + ( (int) nodAvEb)));
        }

        return color;
    }







    /**
     * Maps coordinates of the first four faces that fall outside
     * the source strip back onto it.
     * @param x the x-coordinate on the strip
     * @param y the y-coordinate on the strip
     * @param point the point to fill, or null to create one
     * @return Point
     */
    Point wrapToFace(int x, int y, Point point) {

        // A null point gets a new Point; otherwise the caller's point is overwritten and returned.
        if (point==null) point = new Point();

        // Rows above a ring face land on face 4, turned by a quarter turn for each ring face; e.g.
        // with 100-pixel faces (50, -2) maps to (450, 98), (150, -2) to (498, 49) and (350, -2) to
        // (401, 50).
        if (y < 0) {
            if (x < srcHeight && x >= 0) {
                point.x = x + edgeX1;
                point.y = y + srcHeight;
            }
            else if (x < (srcHeight << 1) && x >= srcHeight) {
                point.y = (srcHeight << 1) - x - 1;
                point.x = y + edgeX2;

            }
            else if (x < (srcHeight << 1) + srcHeight && x >= (srcHeight << 1)) {
                point.y = -y - 1;
                point.x = srcHeight + srcWidth - x - 1;

            }
            else if (x < edgeX1 && x >= edgeX1 - srcHeight) {

                point.y = x - edgeX1 + srcHeight;
                point.x = edgeX1 - y - 1;
            }
            else if (x >= edgeX1) {
                // Columns beyond the ring are shifted by one ring width and resolved again.
                point = wrapToFace(x - edgeX1, y, point);
            }
            else if (x < 0) {
                point = wrapToFace(x + edgeX1, y, point);

            }
            else {
                try {
                    throw new Exception(xorText(""));
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        else if (y >= srcHeight) {
            // Rows below a ring face land on face 5 the same way, e.g. (50, 101) maps to (550, 1).
            if (x < srcHeight && x >= 0) {
                point.x = x + edgeX2;
                point.y = y - srcHeight;

            }
            else if (x < (srcHeight << 1) && x >= srcHeight) {
                point.y = x - srcHeight;
                point.x = srcHeight + srcWidth - y - 1;

            }
            else if (x < edgeX1 - srcHeight && x >=
                     (srcHeight << 1)) {
                point.y = (srcHeight << 1) - 1 - y;
                point.x = (srcHeight << 3) - x - 1;
            }
            else if (x < edgeX1 && x >= edgeX1 - srcHeight) {
                point.y = edgeX1 - 1 - x;;
                point.x = edgeX1 + y;
            }
            else if (x >= edgeX1) {
                point = wrapToFace(x - edgeX1, y, point);
            }
            else if (x < 0) {
                point = wrapToFace(x + edgeX1, y, point);
            }
            else {
                try {
                    throw new Exception(xorText(""));
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        else {
            // Rows within the strip only need the column wrapped around the ring, e.g. -1 becomes
            // edgeX1-1.
            if (x < 0) {
                point.x = x + edgeX1;
                point.y = y;
            }
            else if (x >= edgeX1) {
                point.x = x - edgeX1;
                point.y = y;
            }
            else {
                point.x = x;
                point.y = y;
            }
        }
        return point;
    }

    /**
     * Maps coordinates around the fifth face that fall outside
     * the source strip back onto it.
     * @param x the x-coordinate on the strip
     * @param y the y-coordinate on the strip
     * @param point the point to fill, or null to create one
     * @return Point
     */
    Point wrapToBack(int x, int y, Point point) {

        if (point==null) point = new Point();

        // Above face 4 continues on face 2 with both axes reversed, and below it on the top of
        // face 0; e.g. with 100-pixel faces (450, -1) maps to (249, 0) and (450, 100) to (50, 0).
        if (x >= edgeX1 && x < edgeX2) {
            if (y < 0) {
                point.y = -y - 1;
                point.x = srcWidth + srcHeight - x - 1;

            }
            else if (y >= srcHeight) {
                point.y = y - srcHeight;
                point.x = x - edgeX1;

            }
            else {
                point.y = y;
                point.x = x;

            }
        }
        else if (x <= edgeX1 - 1) {
            if (y < 0) {
                point = this.wrapToBack(edgeX1 + y, edgeX1 - 1 - x, point);
            }
            else if (y >= srcHeight) {
                point = this.wrapToBack(edgeX1 - srcHeight + y,
                                        edgeX2 - 1 - x, point);
            }
            else {
                point.y = 0;
                point.x = edgeX1 - srcHeight + y;
            }
        }
        else if (x >= edgeX2 && x < edgeX2 + 2) {
            if (y < 0) {
                point = this.wrapToBack(edgeX2 + y,
                                        edgeX2 - 1 - x, point);
            }
            else if (y >= srcHeight) {
                point = this.wrapToBack(edgeX1 + y,
                                        srcWidth - 1 - x, point);
            }
            else {
                point.y = x - edgeX2;
                point.x = (srcHeight << 1) - 1 - y;
            }
        }
        else {
            try {
                throw new Exception(xorText(""));
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return point;
    }

    /**
     * Maps coordinates around the sixth face that fall outside
     * the source strip back onto it.
     * @param x the x-coordinate on the strip
     * @param y the y-coordinate on the strip
     * @param point the point to fill, or null to create one
     * @return Point
     */
    Point wrapToSide(int x, int y, Point point) {

        if (point==null) point = new Point();

        // Above face 5 continues on the bottom rows of face 0, and below it on face 2 with both
        // axes reversed; e.g. (550, -2) maps to (50, 98) and (550, 100) to (249, 99).
        if (x >= edgeX2 && x < srcWidth) {
            if (y < 0) {
                point.y = srcHeight + y;
                point.x = x - edgeX2;

            }
            else if (y >= srcHeight) {
                point.y = (srcHeight << 1) - 1 - y;;
                point.x = (srcHeight << 3) - 1 - x;

            }
            else {
                point.y = y;
                point.x = x;
            }
        }
        else if (x <= edgeX2 - 1) {
            if (y < 0) {
                point = this.wrapToSide(edgeX2 - 1 - y,
                                        x - edgeX2, point);
            }
            else if (y >= srcHeight) {
                point = this.wrapToSide(srcWidth - 1 - y, x - edgeX1,
                                        point);
            }
            else {
                point.y = srcHeight - 1;
                point.x = edgeX1 - 1 - y;
            }
        }
        else if (x >= srcWidth && x < srcWidth + 2) {
            if (y < 0) {
                point = this.wrapToSide(srcWidth - 1 - y,
                                        x - srcWidth, point);
            }
            else if (y >= srcHeight) {
                point = this.wrapToSide(srcWidth + srcHeight - 1 - y,
                                        x - edgeX2, point);
            }
            else {
                point.y = srcHeight + srcWidth - x - 1;
                point.x = srcHeight + y;
            }
        }
        else {
            try {
                throw new Exception(xorText(""));
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return point;
    }

    // xors each character with a repeating five-value key
    private static String xorText(String s) {
        char[] cs = s.toCharArray();
        int length = cs.length;
        int i = 0;
        while (i < length) {
            int key;
            // The key index repeats every five characters, and XOR with the same key twice
            // restores a character, so the method is its own inverse.
            switch (i % 5) {
            case 0:
                key = 2;
                break;
            case 1:
                key = 41;
                break;
            case 2:
                key = 120;
                break;
            case 3:
                key = 86;
                break;
            default:
                key = 103;
                break;
            }
            cs[i] = (char) (cs[i] ^ key);
            i++;
        }
        return new String(cs);
    }


}
