/*
 * Holds a frame's media payload with its kind, size, offsets and label, and turns it into an int
 * array of RGB pixels on request. An encoded image of kind TYPE_BYTES is decoded at its own size.
 * One of kind TYPE_PIXELS is scaled to the stored width and height. Any other kind yields a blank
 * array of that size.
 */
package com.app.nav.core;

import com.c.a.image.GraphicsUtil;
import com.c.a.projection.DataSource;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.image.FilteredImageSource;
import java.awt.image.PixelGrabber;
import java.awt.image.ReplicateScaleFilter;

class PixelBuffer implements DataSource {
  public static final int TYPE_BYTES = 1;
  
  public static final int TYPE_PIXELS = 2;
  
  String text = "";
  
  /**
   * TYPE_BYTES, TYPE_PIXELS, or -1 when only a size is known; it picks how getPixels builds its
   * result.
   */
  int kind = -1;
  
  Object data = null;
  
  Point origin = null;
  
  int width = 0;
  
  int height = 0;
  
  int offsetX = 0;
  
  int offsetY = 0;
  
  /**
   * Set only by setPayload, never by the constructor, and reported by isReady.
   */
  boolean dirty = false;

  public PixelBuffer(Object payload, int kind, String text) {
    this.data = payload;
    this.kind = kind;
    this.text = text;
  }

  public void clearData() {
    this.data = null;
  }

  /**
   * When SceneContainer.skipFlag is 0, this is the length of a byte array payload, and 0 for any
   * other payload, null included.
   */
  public long getDataLength() {
    int check = this.data instanceof byte[] ? 1 : 0;
    if (SceneContainer.skipFlag == 0) {
      if (check == 0) return 0;
      check = ((byte[]) this.data).length;
    }
    return check;
  }

  public void setPayload(Object payload) {
    this.data = payload;
    this.dirty = true;
  }

  public boolean isReady() {
    return this.dirty;
  }

  public int[] getPixels() {
    int skip = SceneContainer.skipFlag;
    int first = this.kind;
    int second = TYPE_BYTES;
    // With skipFlag at 0, any kind other than the two types falls through to a blank array, such
    // as the -1 that a size-only buffer carries.
    if (skip == 0) {
      if (first == second)
        return decodeImage((byte[])this.data, this.width, this.height);
      first = this.kind;
      second = TYPE_PIXELS;
    }
    if (skip == 0) {
      if (first == second)
        return scaleImage((byte[])this.data, this.width, this.height);
      first = this.width;
      second = this.height;
    }
    // For a 4 by 3 buffer with no known kind this is an array of twelve zeros.
    return new int[first * second];
  }

  /**
   * The array is sized width times height, but the grabber fills it at the decoded image's own
   * size and scan width, so the given size should equal the image's. On failure a message is
   * printed and the array is returned as far as it was filled.
   */
  public static int[] decodeImage(byte[] imageData, int width, int height) {
    int[] pixels = new int[width * height];
    try {
      Image raw = Toolkit.getDefaultToolkit().createImage(imageData);
      // The wait comes first because an image reports -1 as its width and height until it has
      // loaded.
      GraphicsUtil.waitForImage(raw);
      PixelGrabber grabber = new PixelGrabber(raw, 0, 0,
        raw.getWidth(GraphicsUtil.component),
        raw.getHeight(GraphicsUtil.component),
        pixels, 0,
        raw.getWidth(GraphicsUtil.component));
      grabber.grabPixels();
    } catch (Exception ex) {
      System.out.println(strings[2]);
      ex.printStackTrace();
    } catch (Error err) {
      System.out.println(strings[3]);
    }
    return pixels;
  }

  /**
   * Scales the encoded image to exactly width by height and grabs it row by row, so the array
   * matches the requested size; failures are printed and leave zeros.
   */
  public synchronized int[] scaleImage(byte[] imageData, int width, int height) {
    int[] pixels = new int[width * height];
    try {
      Image raw = Toolkit.getDefaultToolkit().createImage(imageData);
      // Replication repeats or drops pixels instead of blending them, e.g. going from 100 wide to
      // 50 keeps every second column.
      ReplicateScaleFilter scale = new ReplicateScaleFilter(width, height);
      FilteredImageSource input = new FilteredImageSource(raw.getSource(), scale);
      Image scaled = Toolkit.getDefaultToolkit().createImage(input);
      PixelGrabber grabber = new PixelGrabber(scaled, 0, 0, width, height, pixels, 0, width);
      grabber.grabPixels();
    } catch (Exception ex) {
      System.out.println(strings[0]);
      ex.printStackTrace();
    } catch (Error err) {
      System.out.println(strings[1]);
    }
    return pixels;
  }

  public Object getPayload() {
    return this.data;
  }

  public void setLabel(String text) {
    this.text = text;
  }

  public String getLabel() {
    return this.text;
  }

  /**
   * Despite the name, setDepth and getDepth set and read the payload kind, the same value the
   * constructor takes.
   */
  public void setDepth(int kind) {
    this.kind = kind;
  }

  public int getDepth() {
    return this.kind;
  }

  public void setLeft(int offsetX) {
    this.offsetX = offsetX;
  }

  public void setTop(int offsetY) {
    this.offsetY = offsetY;
  }

  public int getWidth() {
    return this.width;
  }

  public void setWidth(int width) {
    this.width = width;
  }

  public int getHeight() {
    return this.height;
  }

  public void setHeight(int height) {
    this.height = height;
  }

  public int getLeft() {
    return this.offsetX;
  }

  public int getTop() {
    return this.offsetY;
  }

  /**
   * Messages printed when decoding or scaling fails; they are built once, when the class loads.
   */
  private static String[] strings = new String[4];
  static {
    strings[0] = decode("");
    strings[1] = decode("");
    strings[2] = decode("");
    strings[3] = decode("");
  }

  // Stored strings are XOR-masked with a repeating five-value key.
  private static String decode(String masked) {
    char[] chars = masked.toCharArray();
    for (int index = 0; index < chars.length; index++) {
      int key;
      switch (index % 5) {
        case 0:
          key = 52;
          break;
        case 1:
          key = 55;
          break;
        case 2:
          key = 20;
          break;
        case 3:
          key = 102;
          break;
        default:
          key = 116;
          break;
      }
      chars[index] = (char) (chars[index] ^ key);
    }
    // Interning lets equal decoded texts share one instance.
    return new String(chars).intern();
  }

}
