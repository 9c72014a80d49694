package com.c.a.image;

import java.awt.image.RGBImageFilter;

public class ColorFlipFilter extends RGBImageFilter {
  public int filterRGB (int x, int y, int rgb) {
	  int value = (rgb ^ 0x808080) & 0xFFFFFF;
	  // pixels whose colour is 0x808080 become 0, all others keep their colour
	  if (!Flags.enabled)
		  value = (value == 0) ? 0 : rgb;
	  return value;
  }
}
