/*
 * Packs and unpacks a binary format in which byte blocks carry a four-byte length and strings
 * carry a one-byte length followed by one byte per char; openStream wraps a block so it can be
 * read. toPixels waits for an image's size and grabs default ARGB ints, which packChannel splits
 * into one channel and toRgbBytes splits into planar RGB.
 */
package com.ixnelix.panoweaver.codec;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.ImageObserver;
import java.awt.image.PixelGrabber;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;

public class StreamUtil {
  public static byte[] readBytes(DataInputStream in) throws IOException {
    int length = in.readInt();
    if (length < 0) {
      throw new IOException("Invalid block length: " + length);
    }
    // Reading in chunks of at most 8192 bytes means a large declared length is not allocated
    // before the data arrives; 20000 bytes come in reads of up to 8192, 8192 and 3616.
    byte[] chunk = new byte[Math.min(length, 8192)];
    ByteArrayOutputStream buffer = new ByteArrayOutputStream(chunk.length);
    int remaining = length;
    while (remaining > 0) {
      int n = in.read(chunk, 0, Math.min(chunk.length, remaining));
      // read returns -1 at end of stream, while a short read of fewer bytes just loops again.
      if (n < 0) {
        throw new EOFException("Block ends before its declared length");
      }
      buffer.write(chunk, 0, n);
      remaining -= n;
    }
    return buffer.toByteArray();
  }

  public static void writeBytes(DataOutputStream out, byte[] data)
      throws IOException {
    out.writeInt(data.length);
    out.write(data);
  }

  public static DataInputStream openStream(byte[] data) {
    return new DataInputStream(new ByteArrayInputStream(data));
  }

  public static String readString(DataInputStream ds, int count)
      throws IOException {
    char[] chars = new char[count];
    for (int i = 0; i < chars.length; i++) {
      chars[i] = (char) ds.readByte();
    }
    return new String(chars);
  }

  public static String readPrefixedString(DataInputStream ds)
      throws IOException {
    char[] chars = new char[ds.readUnsignedByte()];
    for (int i = 0; i < chars.length; i++) {
      chars[i] = (char) ds.readByte();
    }
    return new String(chars);
  }

  public static void writeString(DataOutputStream ds, String text)
      throws IOException {
    char[] chars = text.toCharArray();
    // writeByte keeps the low 8 bits, so a 300-char string writes a length of 44, and only strings
    // of up to 255 chars read back whole with readPrefixedString.
    ds.writeByte(chars.length);
    for (int i = 0; i < chars.length; i++) {
      ds.writeByte(chars[i]);
    }
  }

  public static String bytesToString(byte[] text) {
    char[] bytes = new char[text.length];
    for (int i = 0; i < bytes.length; i++) {
      // Casting a negative byte sign-extends, so byte 0xE9 becomes char 0xFFE9; only bytes 0 to
      // 127 keep their value.
      bytes[i] = (char) text[i];
    }
    return new String(bytes);
  }

  public static byte[] stringToBytes(String text) {
    byte[] bytes = new byte[text.length()];
    for (int i = 0; i < bytes.length; i++) {
      // Keeps the low 8 bits of each char, so char 0x20AC becomes byte 0xAC.
      bytes[i] = (byte) text.charAt(i);
    }
    return bytes;
  }

  public static int[] toPixels(Image image) {
    int width;
    int height;
    // busy-wait until the image reports its size, or fails to load (the grab then gives no pixels)
    do {
      width = image.getWidth(null);
      height = image.getHeight(null);
    } while ((width <= 0 || height <= 0)
        && (Toolkit.getDefaultToolkit().checkImage(image, -1, -1, null) & ImageObserver.ERROR) == 0);

    // With forceRGB true, getPixels returns an int array in default ARGB with width times height
    // entries.
    PixelGrabber px = new PixelGrabber(image, 0, 0, width, height, true);
    try {
      px.grabPixels();
    } catch (Exception x) {
      x.printStackTrace();
    }

    return (int[]) px.getPixels();
  }

  // extracts one byte channel (0 = lowest byte) of each ARGB pixel
  public static byte[] packChannel(int[] argb, int channel) {
    byte[] bytes = new byte[argb.length];
    if (channel > 3) {
      return null;
    }

    // Channel 1 of 0x11223344 shifts by 8 and yields 0x33.
    int shift = channel * 8;
    for (int i = 0; i < bytes.length; i++) {
      bytes[i] = (byte) (argb[i] >> shift & 0xff);
    }
    return bytes;
  }

  // planar layout: all red bytes, then all green, then all blue
  public static byte[] toRgbBytes(Image image) {
    int[] argb = toPixels(image);
    byte[] bytes = new byte[argb.length * 3];

    for (int i = 0; i < argb.length; i++) {
      bytes[i] = (byte) (argb[i] >> 16 & 0xff);
      bytes[argb.length + i] = (byte) (argb[i] >> 8 & 0xff);
      bytes[argb.length * 2 + i] = (byte) (argb[i] & 0xff);
    }

    return bytes;
  }

  /**
   * Spins until both sizes are positive, with no error check, so an image that never reports a
   * size keeps it looping.
   */
  public static void waitForSize(Image image) {
    int width;
    int height;
    do {
      width = image.getWidth(null);
      height = image.getHeight(null);
    } while (width <= 0 || height <= 0);
  }
}
