package com.ixnelix.color.transform;

import java.awt.Color;

public class ColorMath {

    /**
     * Shared by all callers: when true, blendColors first lifts the darker of its two colors to
     * the brighter one's HSB brightness.
     */
    static boolean enabled=false;
    /**
     * Computes the "average intensity" of an RGB tuple as (red+green+blue)/3,
     * scaled into range 0..1.
     * @param rgb RGB tuple (the least-significant byte should be blue)
     */
    public static double averageIntensity(int rgb) {
        // Alpha is ignored. White 0xFFFFFF gives 765 / 765 = 1.0, and black gives 0.0.
        return (((rgb & 0x00FF0000) >> 16) + ((rgb & 0x0000FF00) >> 8)
                + (rgb & 0x000000FF)) / (255.0 * 3);
    }

    /**
     * Converts a tuple of red, green, and blue components to an integer RGB
     * tuple (least-significant byte being blue) with a suitable alpha value
     * (0xFF).
     */
    public static int rgbToArgb(int red, int green, int blue) {
        // + binds tighter than |, so the channels are summed first and alpha is then forced to
        // 0xFF. Components outside 0..255 spill into the neighbouring byte.
        return (red << 16) + (green << 8) + blue | 0xFF000000;
    }

    /**
     * Returns the brightness component of an integer RGB tuple (with
     * least-significant byte being blue) in scale 0..25500, as computed by
     * {@link java.awt.Color}.
     */
    public static int hsbBrightness(int rgb) {
        // RGBtoHSB returns 0..1, so pure white's brightness of 1.0 becomes 25500.
        return (int) (Color.RGBtoHSB((rgb & 0x00FF0000) >> 16,
                (rgb & 0x0000FF00) >> 8, (rgb & 0x000000FF), null)[2] * 25500.0F);
    }

    /**
     * Returns the hue component of an integer RGB tuple (with
     * least-significant byte being blue) in scale 0..25500, as computed by
     * {@link java.awt.Color}.
     */
    public static int hue(int rgb) {
        return (int) (Color.RGBtoHSB((rgb & 0x00FF0000) >> 16,
                (rgb & 0x0000FF00) >> 8, (rgb & 0x000000FF), null)[0] * 25500.0F);
    }

    /**
     * Returns the saturation component of an integer RGB tuple (with
     * least-significant byte being blue) in scale 0..25500, as computed by
     * {@link java.awt.Color}.
     */
    public static int saturation(int rgb) {
        return (int) (Color.RGBtoHSB((rgb & 0x00FF0000) >> 16,
                (rgb & 0x0000FF00) >> 8, (rgb & 0x000000FF), null)[1] * 25500.0F);
    }

    /**
     * Returns the luma component of an integer RGB tuple (with
     * least-significant byte being blue) in scale 0..25500, using weighted
     * red, green and blue contributions.
     */
    public static int luma(int rgb) {
        // The weights sum to 100, so white gives 255 * 100 = 25500.
        return (int) ((((rgb & 0x00FF0000) >> 16) * 22.2015)
            + (((rgb & 0x0000FF00) >> 8) * 70.6655)
            + ((rgb & 0x000000FF) * 7.1330));
    }

    /**
     * Returns the weighted luma of the given components in scale 0..25500.
     * White will approximate 25500 and black will be 0.
     * @param red the red component
     * @param green the green component
     * @param blue the blue component
     */
    public static double weightedLuma(int red, int green, int blue) {
        return (red * 22.2015) 
            + (green * 70.6655)
            + (blue * 7.1330);
    }

    /**
     * Scales the brightness of an integer RGB color (least-significant byte
     * being blue) by the factor specified.
     */
    public static int scaleBrightness(int rgb, double factor) {
        int alpha = rgb & 0xFF000000;        
        float[] hsb = Color.RGBtoHSB((rgb & 0x00FF0000) >> 16, 
                    (rgb & 0x0000FF00) >> 8, (rgb & 0x000000FF), null);
        hsb[2] *= factor;        
        // A factor above 1 can push brightness past 1.0, so it is capped at 0.999999.
        if (hsb[2] >= 1.0) hsb[2] = 0.999999f;    
        rgb = Color.HSBtoRGB(hsb[0], hsb[1], hsb[2]);
        return (rgb & 0x00FFFFFF) | alpha;
    }

    /**
     * Blend two arbitrary RGB tuples by a set ratio.
     */
    public static int blendColors(int firstColor, int secondColor, double ratio) {
        int r1 = (firstColor & 0x00FF0000) >> 16;
        int g1 = (firstColor & 0x0000FF00) >> 8;
        int b1 = (firstColor & 0x000000FF);
        int r2 = (secondColor & 0x00FF0000) >> 16;
        int g2 = (secondColor & 0x0000FF00) >> 8;
        int b2 = (secondColor & 0x000000FF);
        
        // optionally give both colors the higher of their two brightnesses
        if (enabled) {
            float[] hsb1 = Color.RGBtoHSB(r1, g1, b1, null);        
            float[] hsb2 = Color.RGBtoHSB(r2, g2, b2, null);
            if (hsb1[2] > hsb2[2]) {    
                hsb2[2] = hsb1[2];
                int rgb = Color.HSBtoRGB(hsb2[0], hsb2[1], hsb2[2]);
                r2 = (rgb & 0x00FF0000) >> 16;
                g2 = (rgb & 0x0000FF00) >> 8;
                b2 = (rgb & 0x000000FF);
            }
            else {
                hsb1[2] = hsb2[2];
                int rgb = Color.HSBtoRGB(hsb1[0], hsb1[1], hsb1[2]);
                r1 = (rgb & 0x00FF0000) >> 16;
                g1 = (rgb & 0x0000FF00) >> 8;
                b1 = (rgb & 0x000000FF);
            }        
        }

        // Blends squared channel values, then takes the root. For 0 and 255 at ratio 0.5,
        // sqrt(32512.5 + 0.5) is about 180.3, which rounds to 180. Ratio 0 keeps the first color
        // and ratio 1 keeps the second. Input alpha is dropped and the result is opaque.
        int r = (int) (Math.sqrt(r1 * r1 * (1.0 - ratio) + r2 * r2 * ratio + 0.5)
            + 0.5);
        int g = (int) (Math.sqrt(g1 * g1 * (1.0 - ratio) + g2 * g2 * ratio + 0.5)
            + 0.5);
        int b = (int) (Math.sqrt(b1 * b1 * (1.0 - ratio) + b2 * b2 * ratio + 0.5)
            + 0.5);
        // Caps each channel at 255, which a ratio above 1 can exceed, so it cannot carry into the
        // next byte.
        r = Math.min(r, 255);
        g = Math.min(g, 255);
        b = Math.min(b, 255);
        return (r << 16) + (g << 8) + b | 0xFF000000;
    }
    
    /**
     * Blends linearly, without squaring. Only the first three entries are read, as unsigned 16-bit
     * values. The +0.5 rounds when truncated.
     */
    public static short[] blendShorts(short[] color1, short[] color2,
            double ratio) {

        int red1 = (color1[0] & 0xFFFF);
        int green1 = (color1[1] & 0xFFFF);
        int blue1 = (color1[2] & 0xFFFF);
        int red2 = (color2[0] & 0xFFFF);
        int green2 = (color2[1] & 0xFFFF);
        int blue2 = (color2[2] & 0xFFFF);

        double redD = red1 * (1.0 - ratio) + red2 * ratio + 0.5;
        double greenD = green1 * (1.0 - ratio) + green2 * ratio + 0.5;
        double blueD = blue1 * (1.0 - ratio) + blue2 * ratio + 0.5;

        // clamp to the 16-bit range
        redD = Math.min(redD, 0xFFFF);
        greenD = Math.min(greenD, 0xFFFF);
        blueD = Math.min(blueD, 0xFFFF);
        
        // The cast wraps values above 32767 to negative, so 65535 becomes -1. This matches the
        // unsigned reading done on input.
        short[] color3={(short) redD, (short) greenD, (short) blueD};

       return color3;
    }

    /**
     * The same squared blend as blendColors for one channel, capped at
     * ImageInterpolator.maxValue16 instead of 255.
     */
    public static int blendChannel(int value1, int value2, double ratio) {
        return Math.min((int)(Math.sqrt((double) value1 * value1 * (1.0 - ratio)
            + (double) value2 * value2 * ratio + 0.5) + 0.5), ImageInterpolator.maxValue16);
    }

}
