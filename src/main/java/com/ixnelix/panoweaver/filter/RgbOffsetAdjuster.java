/*
 * Adds fixed red, green and blue offsets to one row of packed RGB pixels and clamps each channel
 * to 0..255. setPixels must be called first, and adjustPixels rewrites and returns that same
 * array.
 */
package com.ixnelix.panoweaver.filter;

import java.awt.Color;

public class RgbOffsetAdjuster {

  private int width;
  
  private int[] pixels;
  
  private int currentPixel;
  
  public RgbOffsetAdjuster(int width) {
    this.width = width;
  }
  
  public int[] adjustPixels(int redOffset, int greenOffset, int blueOffset) {
    for (int x=0; x < width; x++) {
      currentPixel = pixels[x];
      // Alpha bits are dropped, and the Color built below is opaque. For example, red 250 with
      // offset 10 gives 260, which is clamped to 255.
      int red = (currentPixel & 0xff0000) >> 16;
      int green = (currentPixel & 0x00ff00) >> 8;
      int blue = (currentPixel & 0x0000ff);
      red += redOffset;
      if (red < 0)
        red = 0;
      if (red > 255)
        red = 255;
      green += greenOffset;
      if (green < 0)
        green = 0;
      if (green > 255)
        green = 255;
      blue += blueOffset;
      if (blue < 0)
        blue = 0;
      if (blue > 255)
        blue = 255;
      Color color = new Color(red, green, blue);
      pixels[x] = color.getRGB();
    }
    return pixels;
  }
  
  public void setPixels(int[] pixels) {
    this.pixels = pixels;
  }
}
