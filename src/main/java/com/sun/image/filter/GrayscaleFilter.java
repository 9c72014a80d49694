/*
 * Turns each pixel gray by averaging red, green and blue equally, and makes the result fully
 * opaque.
 */
package com.sun.image.filter;

import java.awt.image.RGBImageFilter;

public class GrayscaleFilter extends RGBImageFilter {
    public int filterRGB(int x, int y, int rgb) {
	final int redpart = (rgb>>16) & 0xff;
	final int greenpart = (rgb>>8) & 0xff;
	final int bluepart = (rgb>>0) & 0xff;
	final int sum = (redpart+greenpart+bluepart)/3;
	return  0xff000000 | sum<<16 | sum<<8 | sum;
    }
}
