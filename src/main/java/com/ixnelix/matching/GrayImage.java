package com.ixnelix.matching;

import java.awt.image.BufferedImage;

/**
 * Grayscale copy of a BufferedImage, with sub-section extraction.
 */
public class GrayImage {
    /**
     * Row-major luminance values, one per pixel, at index y * width + x.
     */
    protected double[] pixels = null;
    public int width, height;

    public GrayImage() {}

    public GrayImage(BufferedImage img) {
        loadImage(img);
    }

    public GrayImage(double[] pixels, int w, int h) {
        this.width = w;
        this.height = h;
        this.pixels = pixels;
    }

    public int getWidth() { return width; }
    public int getHeight() { return height; }

    public void loadImage(BufferedImage img) {
        this.width = img.getWidth();
        this.height = img.getHeight();

        pixels = new double[width * height];

        int index = 0;
        int r, g, b;

        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int rgba = (img.getRGB(x, y));

                // The masks drop the alpha bits, leaving each channel in 0..255.
                r = (rgba & 0x00FF0000) >> 16;
                g = (rgba & 0x0000FF00) >> 8;
                b = (rgba & 0x000000FF);

                // Luminance of the pixel
                pixels[index++] =  r * 0.299 + g * 0.587 + b * 0.114;
            }
        }
    }

    public double[] getPixels() { return pixels; }

    /**
     * Row comes first, then column.
     */
    public double pixelAt(int y, int x) {
        return pixels[y * width + x];
    }

    /**
    * Returns a rectangular sub-section of this image, rows by columns,
    * starting at position (row, column) in the pixel array of this image.
    */
    public double[] subRegion(int row, int rows, int column, int columns) {
        double[] area = new double[rows * columns];

        for (int y = 0; y < rows; y++) {
            // Each row is copied as one block, and the region must lie inside the image or
            // arraycopy throws; with width 640, row 2 and column 10, the first source index is
            // 1290.
            System.arraycopy(pixels, (row + y) * width + column, area, y * columns, columns);
        }

        return area;
    }
}
