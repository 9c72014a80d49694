/*
 * Stores an image as one row-major array of packed RGB ints, with pixel (x, y) at index y * width
 * + x, and converts to and from BufferedImage.
 */
package com.ixnelix.rotation.image;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;

public class IntImage
{
  private int width, height;
  private int pixels[];

  public static boolean debugMode =
      false;

  public IntImage()
  {
  }

  /**
   * The given array is kept without copying and must hold at least width * height entries.
   */
  public IntImage(int width, int height, int[] pixels)
  {
    this.width = width;
    this.height = height;
    this.pixels = pixels;
  }

  public IntImage(int width, int height)
  {
    this.width = width;
    this.height = height;
    allocate();
  }

  protected void allocate()
  {
    pixels = new int[width * height];
  }

  public IntImage(BufferedImage image)
  {
    width = image.getWidth();
    height = image.getHeight();
    load(image);
  }

  protected void load(BufferedImage image)
  {
    // The cast fails unless the image is backed by ints, and the image's own array is kept, so
    // later setPixel calls change the BufferedImage too.
    DataBufferInt db = (DataBufferInt) image.getRaster().getDataBuffer();
    pixels = db.getData();
  }

  public int getRed(int x, int y)
  {
    // Red sits in bits 16 to 23: for 0x123456 this returns 0x12.
    return ( (pixels[y * width + x] & 0xFF0000) >> 16);
  }

  public int getGreen(int x, int y)
  {
    return ( (pixels[y * width + x] & 0xFF00) >> 8);
  }

  public int getBlue(int x, int y)
  {
    return (pixels[y * width + x] & 0x000000FF);
  }

  /**
   * There is no bounds check, so an x past the end of a row reads from the next row.
   */
  public int getPixel(int x, int y)
  {
    return pixels[y * width + x];
  }

  /** @param rgb packed red-green-blue value */
  public void setPixel(int x, int y, int rgb)
  {
    pixels[y * width + x] = rgb;
  }

  /**
   * Returns the internal array, so writes to it change this image.
   */
  public int[] getPixels()
  {
    return pixels;
  }

  public int getWidth()
  {
    return width;
  }

  public int getHeight()
  {
    return height;
  }

  public BufferedImage toBufferedImage()
  {
    boolean debugMode = IntImage.debugMode;

    // The new image gets its own buffer, and the copy loop assumes pixels holds no more than width
    // * height entries.
    BufferedImage bi = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
    DataBufferInt db = (DataBufferInt) bi.getRaster().getDataBuffer();
    int[] array = db.getData();
    for (int i = 0; i < pixels.length; ++i)
    {
      array[i] = pixels[i];
      if (debugMode) return bi;
    }

    return bi;
  }



}
