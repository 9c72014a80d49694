/*
 * Shifts the red, green and blue values of a row of packed pixels by fixed offsets, clamping each
 * to 0–255, and writes them back in place. setPixels must come before offsetChannels, which only
 * changes the first width entries and returns that same array.
 */
package com.ixnelix.panoweaver.imagefx;

import java.awt.Color;

public class ChannelOffsetFilter {
   
   private int width;
   
   private int[] pixels;
   
   private int pixel;
   
   public ChannelOffsetFilter(int pWidth) {
      
      width = pWidth;
      
   }
   
   public int[] offsetChannels(int offsetR, int offsetG, int offsetB) {
      
      int r, g, b;
      
      for (int xx = 0; xx < width; xx++) {
         
         pixel = pixels[xx];
         
         r = (pixel & 0xFF0000) >> 16;
         g = (pixel & 0xFF00) >> 8;
         b = (pixel & 0xFF) >> 0;
         
         r += offsetR;
         if (r < 0) r = 0;
         if (r > 255) r = 255;
         
         g += offsetG;
         if (g < 0) g = 0;
         if (g > 255) g = 255;
         
         b += offsetB;
         if (b < 0) b = 0;
         if (b > 255) b = 255;
         
         // Rebuilds the pixel fully opaque, so any input alpha is lost; for example red 250 with
         // offsetR 10 is clamped to 255.
         Color col = new Color(r, g, b);
         
         pixels[xx] = col.getRGB();
         
      }
      
      return pixels;
      
   }
   
   public void setPixels(int[] data) {
      
      pixels = data;
      
   }
   
}
