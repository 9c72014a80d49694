/*
 * Command-line entry that writes a panorama file. args[0] is the output path and args[1] to
 * args[3] are three source images, each placed at a fixed position and size, for a 640x480
 * exporter. It switches the images to fit mode, attaches a no-op progress listener, exports,
 * flushes and exits.
 */
package com.ixnelix.panoweaver.encoder.pano;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class ExportDemo {
   public static void main(String[] args) throws Exception {
      File file = new File(args[0]);
      FileOutputStream fileOut = new FileOutputStream(file);
      DataOutputStream out = new DataOutputStream(new BufferedOutputStream(fileOut));
      PanoImage first = new PanoImage("", new FileImageSource(new File(args[1]), -200, -100, 300, 200));
      PanoImage second = new PanoImage("", new FileImageSource(new File(args[2]), 300, 200, 300, 200));
      PanoImage third = new PanoImage("", new FileImageSource(new File(args[3]), 100, 100, 300, 200));
      PanoExporter exporter = new PanoExporter(new PanoImage[]{first, second, third}, 640, 480);
      // Refits every image. The first source starts at top -100, so its vertical span crosses the
      // view border and its levels are written wrapped around.
      exporter.refresh(true);
      exporter.setProgressListener(new NoopProgressListener());
      exporter.export(out);
      out.flush();
      // The buffered wrapper was flushed just before, so closing the underlying file stream here
      // keeps every written byte.
      fileOut.close();
      System.exit(0);
   }

   /**
    * Each character is XORed with a key chosen by its index modulo 5, so applying it twice gives
    * back the input.
    */
   private static String xorDecode(String encoded) {
      char[] chars = encoded.toCharArray();
      int length = chars.length;
      int index = 0;

      while (index < length) {
         int key;
         switch (index % 5) {
            case 0:
               key = 33;
               break;
            case 1:
               key = 67;
               break;
            case 2:
               key = 68;
               break;
            case 3:
               key = 85;
               break;
            default:
               key = 14;
               break;
         }

         chars[index] = (char)(chars[index] ^ key);
         ++index;
      }

      return new String(chars);
   }
}
