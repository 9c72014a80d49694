/*
 * Converts between byte arrays, strings of one byte per char, and image pixels for a stream format
 * in which byte blocks carry a four-byte length and strings carry a one-byte length. grabPixels
 * waits for an image's size and grabs ARGB ints, which packIntsToBytes splits into one channel and
 * imageToBytes splits into planar RGB. The loop helpers also test the static flag, and the notes
 * below describe them with it false.
 */
package com.ixnelix.panoweaver.encoder.pano;

import java.awt.Image;
import java.awt.image.ImageObserver;
import java.awt.image.PixelGrabber;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class StreamUtil {
   /**
    * When true, the conversion loops stop early; for example, readChars keeps one char and leaves
    * the rest zero.
    */
   public static boolean flag;


   public static byte[] readBytes(DataInputStream stream) throws IOException {
      int length = stream.readInt();
      byte[] bytes = new byte[length];
      stream.read(bytes);
      return bytes;
   }

   /**
    * Pairs with readBytes: a four-byte big-endian length, then the bytes.
    */
   public static void writeBytes(DataOutputStream stream, byte[] bytes) throws IOException {
      stream.writeInt(bytes.length);
      stream.write(bytes);
   }

   public static DataInputStream wrapStream(byte[] bytes) {
      return new DataInputStream(new ByteArrayInputStream(bytes));
   }

   /**
    * Reads exactly count bytes, one per char, with no length prefix.
    */
   public static String readChars(DataInputStream stream, int count) throws IOException {
      char[] chars = new char[count];
      int i = 0;

      while(i < chars.length) {
         // Casting the signed byte sign-extends, so byte 0xE9 becomes char 0xFFE9; only 0 to 127
         // keep their value.
         chars[i] = (char)stream.readByte();
         ++i;
         if(flag) {
            break;
         }
      }

      return new String(chars);
   }

   public static String readString(DataInputStream stream) throws IOException {
      // the length is written as a single unsigned byte
      char[] chars = new char[stream.readUnsignedByte()];
      int i = 0;

      while(i < chars.length) {
         chars[i] = (char)stream.readByte();
         ++i;
         if(flag) {
            break;
         }
      }

      return new String(chars);
   }

   public static void writeString(DataOutputStream stream, String text) throws IOException {
      char[] chars = text.toCharArray();
      // writeByte keeps the low 8 bits of the length, so 300 chars write 44, and only strings of
      // up to 255 chars are read back whole by readString.
      stream.writeByte(chars.length);
      int i = 0;

      while(i < chars.length) {
         // Each char is cut to its low byte, so char 0x20AC is written as 0xAC.
         stream.writeByte(chars[i]);
         ++i;
         if(flag) {
            break;
         }
      }

   }

   public static String bytesToString(byte[] bytes) {
      char[] chars = new char[bytes.length];
      int i = 0;

      while(i < chars.length) {
         chars[i] = (char)bytes[i];
         ++i;
         if(flag) {
            break;
         }
      }

      return new String(chars);
   }

   public static byte[] stringToBytes(String text) {
      // While flag is true, the method returns a zero-filled array of the string's length without
      // copying any chars.
      boolean disabled = StreamUtil.flag;
      byte[] bytes = new byte[text.length()];
      int i = 0;

      while(true) {
         byte[] result;
         if(i < bytes.length) {
            result = bytes;
            if(disabled) {
               return result;
            }

            bytes[i] = (byte)text.charAt(i);
            ++i;
            if(!disabled) {
               continue;
            }
         }

         result = bytes;
         return result;
      }
   }

   // Waits until the image reports a positive size, then grabs its pixels.
   public static int[] grabPixels(Image image) {
      // The outer loop rereads the size while width is not positive, and the inner loop breaks
      // back to it while height is not positive.
      boolean disabled = StreamUtil.flag;

      while(true) {
         int width = image.getWidth((ImageObserver)null);
         int height = image.getHeight((ImageObserver)null);
         int size = width;

         while(size > 0) {
            size = height;
            if(!disabled) {
               if(size > 0) {
                  // With forceRGB true, the grab yields width times height ints in default ARGB.
                  PixelGrabber grabber = new PixelGrabber(image, 0, 0, width, height, true);

                  try {
                     grabber.grabPixels();
                  } catch (Exception e) {
                     e.printStackTrace();
                  }

                  return (int[])((int[])grabber.getPixels());
               }

               break;
            }
         }
      }
   }

   // Extracts byte number "channel" (0-3) of every packed int; null for a higher channel.
   public static byte[] packIntsToBytes(int[] values, int channel) {
      boolean disabled = StreamUtil.flag;
      byte[] bytes = new byte[values.length];
      byte shift;
      if(!disabled) {
         // The range check comes before the loop; channel 2 of 0x11223344 shifts by 16 and yields
         // 0x22.
         if(channel > 3) {
            bytes = null;
            return bytes;
         }

         shift = 8;
      } else {
         shift = 3;
      }

      shift *= channel;
      int i = 0;

      byte[] result;
      while(true) {
         if(i >= values.length) {
            result = bytes;
            break;
         }

         result = bytes;
         if(disabled) {
            break;
         }

         bytes[i] = (byte)(values[i] >> shift & 255);
         ++i;
         if(!disabled) {
            continue;
         }

         result = bytes;
         break;
      }

      return result;
   }

   // Planar RGB: all red bytes, then all green bytes, then all blue bytes.
   public static byte[] imageToBytes(Image image) {
      boolean disabled = StreamUtil.flag;
      int[] pixels = grabPixels(image);
      // Two pixels give six bytes laid out R0 R1 G0 G1 B0 B1, and alpha is dropped.
      byte[] bytes = new byte[pixels.length * 3];
      int i = 0;

      byte[] result;
      while(true) {
         if(i < pixels.length) {
            bytes[i] = (byte)(pixels[i] >> 16 & 255);
            bytes[i + pixels.length] = (byte)(pixels[i] >> 8 & 255);
            result = bytes;
            if(disabled) {
               break;
            }

            result[pixels.length * 2 + i] = (byte)(pixels[i] & 255);
            ++i;
            if(!disabled) {
               continue;
            }

            result = bytes;
            break;
         }

         result = bytes;
         break;
      }

      return result;
   }

   // Spins until the image reports a positive width and height.
   public static void waitForSize(Image image) {
      boolean disabled = StreamUtil.flag;

      int width;
      int height;
      // With flag true, the condition is false after the first read, so the method returns without
      // waiting.
      do {
         width = image.getWidth((ImageObserver)null);
         height = image.getHeight((ImageObserver)null);
      } while((width <= 0 || height <= 0 || disabled) && !disabled);

   }
}
