/*
 * Shifts the hue, saturation and brightness of an array of packed RGB pixels in place. The caller
 * sets the array with setPixels, and shiftHsb converts each of the first pixelCount pixels to HSB,
 * adjusts it and writes it back.
 */
package com.ixnelix.panoweaver.filter;

import java.awt.Color;

public class HsbShifter {
    private int pixel, red, green, blue;
    private float[] hsb;
    private int[] pixels;

    private int pixelCount;

    public HsbShifter() {
        try {
            initialize();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only this constructor allocates the shared hsb buffer that shiftHsb depends on.
     */
    public HsbShifter(int pixelCount) {
        this.pixelCount = pixelCount;
        hsb = new float[3];
    }

    public int[] shiftHsb(int hue, int sat, int bright) {
        for (int i=0; i<pixelCount; i++) {
            pixel = pixels[i];
            red = (pixel & 0xff0000) >> 16;
            green = (pixel & 0xff00) >> 8;
            blue = pixel & 0xff;

            Color.RGBtoHSB(red, green, blue, hsb);

            // Hue is given in degrees and added as a fraction of a turn. Color.HSBtoRGB uses only
            // the fractional part of the hue, so values past 360 wrap around.
            hsb[0] += (1f/360f)*(float)hue;
            // Positive sat moves saturation toward 1 by that percent of the remaining gap, and
            // negative sat scales it toward 0. For example, sat 50 on 0.4 gives 0.4 + 0.6*0.5 =
            // 0.7. Brightness below uses the same rule.
            if (sat >= 0) {
                hsb[1] = hsb[1] + ((1 - hsb[1])/100f)*(float)sat;
            } else {
                hsb[1] = hsb[1] + (hsb[1]/100f)*(float)sat;
            }
            if (bright >= 0) {
                hsb[2] = hsb[2] + ((1 - hsb[2])/100f)*(float)bright;
            } else {
                hsb[2] = hsb[2] + (hsb[2]/100f)*(float)bright;
            }
            pixels[i] = Color.HSBtoRGB(hsb[0], hsb[1], hsb[2]);
        }
        return pixels;
    }

    public void setPixels(int[] pixels) {
        this.pixels = pixels;
    }

    private void initialize() throws Exception {

    }
}
