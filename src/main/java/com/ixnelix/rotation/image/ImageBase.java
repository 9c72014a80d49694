/*
 * Abstract image holding its width and height; subclasses store the pixels by supplying allocate
 * and load.
 */
package com.ixnelix.rotation.image;

import java.awt.image.BufferedImage;

public abstract class ImageBase
{
  protected int width, height;

  public ImageBase(int width, int height)
  {
    this.width = width;
    this.height = height;
    // This runs before the subclass's own field initializers, which would then overwrite anything
    // allocate stored in an initialized field.
    allocate();
  }

  protected abstract void allocate();

  public ImageBase(BufferedImage image)
  {
    width = image.getWidth();
    height = image.getHeight();
    load(image);
  }

  protected abstract void load(BufferedImage image);

  public int getWidth()
  {
    return width;
  }

  public int getHeight()
  {
    return height;
  }
}
