/*
 * Abstract base for panoramas that hand out an image, drawable segments and image frames, plus two
 * static helpers that unroll a circular picture around its centre into a rectangular strip. Each
 * helper grabs the source pixels, then for each output row reads a ring whose radius grows with
 * the row, stepping the angle by 2π/width per column. toPanorama mirrors the columns, and
 * toPanoramaFlipped keeps the columns in order but writes the rows bottom-up. Both read Vec2.flag:
 * at zero they check their input and blank any sample outside the source; otherwise each loop
 * stops after its first pass.
 */
package com.ixnelix.projection;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.PixelGrabber;

public abstract class Panorama {
    public static final int MAX_SIZE = 4000;

    public abstract BufferedImage getImage();

    public abstract void setImage(BufferedImage img);

    public abstract void refresh();

    public abstract Drawable[] getSegments();

    public abstract ImageFrame[] getFrames();

    /**
     * Output height is angle·width/360 rounded, so angle 90 and width 800 give 200 rows; row r
     * samples radius (r+0.5)·inRadius/outHeight, so for a 640×480 source (inRadius 400) row 0
     * samples radius 1 and row 199 samples radius 399.
     */
    public static BufferedImage toPanorama(Image img, double angle, int width) {
        int flag = Vec2.flag;
        // sign of the angle; a zero angle gives no image
        int w = angle > 0.0 ? 1 : angle == 0.0 ? 0 : -1;
        // With flag zero, a zero angle returns null and w is then reused to hold the source width.
        if (flag == 0) {
            if (w == 0)
                return null;
            w = img.getWidth(null);
        }
        int h = img.getHeight(null);
        int first = w;
        int second = -1;
        // Image.getWidth and getHeight return -1 while the size is not yet known, so either one
        // being -1 returns null before the pixel buffer is sized.
        if (flag == 0) {
            if (first == second)
                return null;
            first = h;
            second = -1;
        }
        if (flag == 0) {
            if (first == second)
                return null;
            first = w;
            second = h;
        }
        int[] pixels = new int[first * second];
        // Grabs the whole image as default-RGB ints, one row of w entries after another, so pixel
        // (x, y) is at y·w + x.
        PixelGrabber pg = new PixelGrabber(img, 0, 0, w, h, pixels, 0, w);
        try {
            // An interruption is ignored, and the buffer keeps whatever was grabbed by then.
            pg.grabPixels();
        } catch (InterruptedException e) {
        }
        // Half the diagonal, so the last row reaches the image corners.
        double inRadius = Math.sqrt(w * w + h * h) / 2.0;
        int outHeight = (int) (angle * width / 360 + 0.5);
        int[] outPixels = new int[width * outHeight];
        double step = 2 * Math.PI / width;
        for (int r = 0; r < outHeight; r++) {
            double theta = 0;
            for (int c = 0; c < width; c++) {
                int newX = (int) (w / 2.0 + (r + 0.5) * Math.cos(theta) * inRadius / outHeight + 0.5);
                int newY = (int) (h / 2.0 + (r + 0.5) * Math.sin(theta) * inRadius / outHeight + 0.5);
                if (flag == 0) {
                    // Samples on the last column or last row also count as outside and become 0.
                    if (newX >= 0 && newX < w - 1 && newY >= 0 && newY < h - 1) {
                        // Column c lands at width−c−1, so the angle increases from right to left
                        // in the strip.
                        outPixels[r * width + (width - c - 1)] = pixels[newY * w + newX];
                    } else {
                        outPixels[r * width + (width - c - 1)] = 0;
                    }
                } else {
                    outPixels[r * width + (width - c - 1)] = pixels[newY * w + newX];
                }
                theta += step;
                if (flag != 0)
                    break;
            }
            if (flag != 0)
                break;
        }
        // Entries left at 0 have zero alpha and appear transparent in this ABGR image.
        BufferedImage buffImage = new BufferedImage(width, outHeight, BufferedImage.TYPE_4BYTE_ABGR);
        buffImage.setRGB(0, 0, width, outHeight, outPixels, 0, width);
        return buffImage;
    }

    /**
     * Samples exactly as toPanorama does, but row r is written to row outHeight−r−1, so the
     * outermost ring is at the top, and the columns run left to right.
     */
    public static BufferedImage toPanoramaFlipped(Image img, double angle, int width) {
        int flag = Vec2.flag;
        // sign of the angle; a zero angle gives no image
        int w = angle > 0.0 ? 1 : angle == 0.0 ? 0 : -1;
        if (flag == 0) {
            if (w == 0)
                return null;
            w = img.getWidth(null);
        }
        int h = img.getHeight(null);
        int first = w;
        int second = -1;
        if (flag == 0) {
            if (first == second)
                return null;
            first = h;
            second = -1;
        }
        if (flag == 0) {
            if (first == second)
                return null;
            first = w;
            second = h;
        }
        int[] pixels = new int[first * second];
        PixelGrabber pg = new PixelGrabber(img, 0, 0, w, h, pixels, 0, w);
        try {
            pg.grabPixels();
        } catch (InterruptedException e) {
        }
        double inRadius = Math.sqrt(w * w + h * h) / 2.0;
        int outHeight = (int) (angle * width / 360 + 0.5);
        int[] outPixels = new int[width * outHeight];
        double step = 2 * Math.PI / width;
        for (int r = 0; r < outHeight; r++) {
            double theta = 0;
            for (int c = 0; c < width; c++) {
                int newX = (int) (w / 2.0 + (r + 0.5) * Math.cos(theta) * inRadius / outHeight + 0.5);
                int newY = (int) (h / 2.0 + (r + 0.5) * Math.sin(theta) * inRadius / outHeight + 0.5);
                if (flag == 0) {
                    if (newX >= 0 && newX < w - 1 && newY >= 0 && newY < h - 1) {
                        outPixels[(outHeight - r - 1) * width + c] = pixels[newY * w + newX];
                    } else {
                        outPixels[(outHeight - r - 1) * width + c] = 0;
                    }
                } else {
                    outPixels[(outHeight - r - 1) * width + c] = pixels[newY * w + newX];
                }
                theta += step;
                if (flag != 0)
                    break;
            }
            if (flag != 0)
                break;
        }
        BufferedImage buffImage = new BufferedImage(width, outHeight, BufferedImage.TYPE_4BYTE_ABGR);
        buffImage.setRGB(0, 0, width, outHeight, outPixels, 0, width);
        return buffImage;
    }
}
