/*
 * Adjusts brightness, contrast and saturation of packed RGB pixels in place through lookup tables.
 * adjust first rebuilds a 1000-entry brightness table (offset, then contrast, then gamma) and a
 * saturation table (gamma only). It then maps each pixel's HSB saturation and brightness through
 * them. setPixels must be called first, and the constructor chosen sets whether width or
 * width*height pixels are processed.
 */
package com.ixnelix.panoweaver.filter;

import java.awt.Color;

public class TableColorAdjuster {
    private int[] pixels;
    private int width;
    private int height;
    private float[] brightnessTable, saturationTable;

    private int lutSize;
    private boolean linear;

    /**
     * One-row mode: only width pixels are adjusted and height stays unused.
     */
    public TableColorAdjuster(int size) {
        lutSize = 1000;
        brightnessTable = new float[lutSize];
        saturationTable = new float[lutSize];

        width = size;
        linear = true;
    }

    public TableColorAdjuster(int width, int height) {
        lutSize = 1000;
        brightnessTable = new float[lutSize];
        saturationTable = new float[lutSize];

        this.width = width;
        this.height = height;
        linear = false;
    }

    public int[] adjust(int brightness, int contrast, double gamma_brightness, double gamma_saturation) {
        buildBrightnessTable(brightness, contrast, gamma_brightness);
        buildSaturationTable(gamma_saturation);

        float[] hsb = new float[3];
        if (linear) {
            for (int i=0;i<width;i++) {
                int p = pixels[i];
                int red = (p & 0xff0000)>>16;
                int green = (p & 0xff00) >> 8;
                int blue = p & 0xff;
                Color.RGBtoHSB(red, green, blue, hsb);
                // The lookup index is value*999 truncated. Entry i was built from i/1000, so a
                // value of 1.0 reads the entry for 0.999.
                hsb[1] = saturationTable[(int)(hsb[1] * (lutSize - 1))];
                hsb[2] = brightnessTable[(int)(hsb[2] * (lutSize - 1))];
                pixels[i] = Color.HSBtoRGB(hsb[0], hsb[1], hsb[2]);
            }
            return pixels;
        }
        // Grid mode covers width*height pixels in row-major order, with the same per-pixel steps
        // as the one-row loop.
        for (int y=0;y<height;y++) {
            for (int x=0;x<width;x++) {
                int p = pixels[y*width+x];
                int red = (p & 0xff0000)>>16;
                int green = (p & 0xff00) >> 8;
                int blue = p & 0xff;
                Color.RGBtoHSB(red, green, blue, hsb);
                hsb[1] = saturationTable[(int)(hsb[1] * (lutSize - 1))];
                hsb[2] = brightnessTable[(int)(hsb[2] * (lutSize - 1))];
                pixels[y*width+x] = Color.HSBtoRGB(hsb[0], hsb[1], hsb[2]);
            }
        }
        return pixels;
    }

    private void buildBrightnessTable(int brightness, int contrast, double gamma) {
        for (int i=0;i<lutSize;i++) {
            brightnessTable[i] = brightnessValue(i * 1.0 / lutSize, brightness, contrast, gamma);
        }
    }

    private float brightnessValue(double initial, int brightness, int contrast, double gamma) {
        initial = applyBrightnessOffset(initial, brightness);
        initial = applyContrast(initial, contrast);
        initial = applyGamma(initial, gamma);

        return (float) initial;
    }

    /**
     * Negative brightness scales the value down: -51 multiplies by 204/255 = 0.8. Positive
     * brightness moves it toward 1: 51 turns 0.5 into 0.5 + 0.5*0.2 = 0.6.
     */
    private float applyBrightnessOffset(double initial, int brightness) {
        if (brightness < 0) {
            initial = initial * (255 + brightness) / 255f;
        } else {
            initial = initial + (1 - initial) * brightness / 255f;
        }
        return (float)initial;
    }

    /**
     * The value is folded into the lower half and raised to the power (127+contrast)/127 around
     * the fixed point 0.5. Contrast 0 leaves it unchanged, and contrast 127 maps 0.25 to 0.125 and
     * 0.75 to 0.875.
     */
    private float applyContrast(double initial, int contrast) {
        double contrastLevel = 127 + contrast;
        double value = initial < 0.5 ? initial : (1 - initial);
        value = 0.5 * Math.pow(value/0.5, contrastLevel/127.0);
        value = initial < 0.5 ? value : (1 - value);
        return (float) value;
    }

    /**
     * A gamma of 2 takes the square root, so 0.25 becomes 0.5. Results above 1 are capped.
     */
    private float applyGamma(double initial, double gamma) {
        float value = (float) Math.pow(initial, 1.0 / gamma);
        if (value > 1) return 1f;
        return value;
    }

    private void buildSaturationTable(double gamma) {
        for (int i=0;i<lutSize;i++) {
            saturationTable[i] = applyGamma(i * 1.0 / lutSize, gamma);
        }
    }

    public void setPixels(int[] pixels) {
        this.pixels = pixels;
    }
}
