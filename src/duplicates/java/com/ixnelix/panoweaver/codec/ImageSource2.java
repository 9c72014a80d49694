/*
 * Supplies an image loaded from a file, along with a fixed position and size given at
 * construction. The loaded image is cached only while keepImage is set. Otherwise every getImage
 * call loads and converts the file again.
 */
package com.ixnelix.panoweaver.codec;

import com.ixnelix.panoweaver.util.ErrorReporter;

import java.awt.image.BufferedImage;
import java.io.File;

class ImageSource2 implements ImageSource {
  BufferedImage image;
  File file;
  int width, height;
  int x, y;
  boolean keepImage = false;

  public ImageSource2(File file, int x, int y, int width, int height) {
    this.file = file;
    this.x = x;
    this.y = y;
    this.width = width;
    this.height = height;
  }

  public BufferedImage getImage() {
    if (this.image != null) {
      return this.image;
    }
    // cache the loaded image only while it is being kept
    if (this.keepImage) {
      this.image = ErrorReporter.toBufferedImage(
          ErrorReporter.loadImage(this.file.getAbsolutePath()), 2);
      return this.image;
    }
    return ErrorReporter.toBufferedImage(
        ErrorReporter.loadImage(this.file.getAbsolutePath()), 2);
  }

  /**
   * Clearing the flag also drops any cached image, so later calls reload from the file.
   */
  public void setFlipped(boolean keepImage) {
    this.keepImage = keepImage;
    if (!keepImage) {
      this.image = null;
    }
  }

  public int getWidth() {
    return this.width;
  }

  public int getHeight() {
    return this.height;
  }

  public int getY() {
    return this.y;
  }

  public int getX() {
    return this.x;
  }

  /**
   * Drops the cached image but leaves keepImage unchanged, so the next kept load caches it again.
   */
  public void close() {
    this.image = null;
  }
}
