package com.sun.media.jai.internal;

import javax.media.jai.Interpolation;

// A Interpolation whose sample methods return the plain average of the samples.
// The sample methods keep the names declared by Interpolation so that they override them.
public class TileLayout extends Interpolation {
    private static String model = decode("");

    public TileLayout(int desiredWidth,
                      int desiredHeight) {
        super(desiredWidth, desiredHeight,
              0, desiredWidth - 1, 0, desiredHeight - 1,
              32, 32);

        // Validate the arguments.
        if (desiredWidth <= 0 || desiredHeight <= 0) {
            throw new IllegalArgumentException(model);
        }
    }

    // Returns the average of the values in the given array.
    public int interpolateH(int[] values, int n) {
        double sum = 0.0d;
        for (int i = 0; i < values.length; i++) {
            sum += values[i] / (double) values.length;
        }
        return (int) (sum + .5d);
    }

    // Returns the average of the values in the given array.
    public float interpolateH(float[] values, float n) {
        float sum = 0.0f;
        for (int i = 0; i < values.length; i++) {
            sum += values[i] / values.length;
        }
        return sum;
    }

    // Returns the average of the values in the given array.
    public double interpolateH(double[] values, float n) {
        double sum = 0.0d;
        for (int i = 0; i < values.length; i++) {
            sum += values[i] / values.length;
        }
        return sum;
    }

    private static String decode(String text) {
        char[] chars = text.toCharArray();
        int i = 0;
        while (i < chars.length) {
            chars[i] ^= keyAt(i);
            i++;
        }
        return new String(chars).intern();
    }

    // Key for the string decoding, repeating every five characters.
    private static char keyAt(int index) {
        switch (index % 5) {
            case 0:
                return 98;
            case 1:
                return 127;
            case 2:
                return 29;
            case 3:
                return 116;
            default:
                return 43;
        }
    }
}
