/*
 * Command-line entry point that builds a panorama file from three images. args[0] names the output
 * and args[1] to args[3] name the inputs, each wrapped as a positioned 300x200 source. They are
 * encoded onto a 640x480 canvas with console progress. Fewer than four arguments makes the args
 * indexing throw.
 */
package com.ixnelix.panoweaver.codec;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class PanoDemo {
  private static String[] paths;

  static {
    String[] names = new String[4];
    names[0] = decode("");
    names[1] = decode("");
    names[2] = decode("");
    names[3] = decode("");
    paths = names;
  }

  // XOR string cipher with a five-value rotating key
  private static String decode(String encoded) {
    // Character i uses key index i % 5, so the sixth character reuses the first key. Because XOR
    // is its own inverse, running the routine twice returns the input.
    char[] chars = encoded.toCharArray();
    int i = 0;
    while (i < chars.length) {
      int key;
      switch (i % 5) {
        case 0:
          key = 3;
          break;
        case 1:
          key = 115;
          break;
        case 2:
          key = 102;
          break;
        case 3:
          key = 65;
          break;
        default:
          key = 53;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
      i++;
    }
    // Interning lets equal decoded strings share one instance.
    return new String(chars).intern();
  }

  public static void main(String args[]) throws Exception {

    String out = args[0];
    File pano = new File(out);
    FileOutputStream stream = new FileOutputStream(pano);
    DataOutputStream output = new DataOutputStream(new BufferedOutputStream(
        stream));

    String in0 = args[1];
    String in1 = args[2];
    String in2 = args[3];

    ImageSource2 src0 = new ImageSource2(new File(in0), -200, -100, 300, 200);
    ImageSource2 src1 = new ImageSource2(new File(in2), 300, 200, 300, 200);
    ImageSource2 src2 = new ImageSource2(new File(in1), 100, 100, 300, 200);

    ImageWriter2 part0 = new ImageWriter2("", src0);
    ImageWriter2 part1 = new ImageWriter2("", src1);
    ImageWriter2 part2 = new ImageWriter2("", src2);
    ImageWriter2[] parts = new ImageWriter2[] { part0, part1 ,part2};

    PanoEncoder writer = new PanoEncoder(parts, 640, 480);
    // The constructor already laid the parts out unflipped, so this call repeats the layout with
    // flipped set before writing.
    writer.layout(true);
    writer.setProgress(new ConsoleProgress());
    writer.write(output);

    // Closing the outer stream flushes the buffered bytes and closes the file stream beneath it.
    output.close();

    System.exit(0);
  }
}
