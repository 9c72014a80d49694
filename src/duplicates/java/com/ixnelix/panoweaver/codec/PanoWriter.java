/*
 * Writes image parts to a DataOutputStream as a total length int, a body length int, a short part
 * count, each part's header, every strip of every part, and then the trailer bytes. computeSize
 * must add up exactly what writeParts emits, because the body length is written before the body.
 * layoutParts passes the flip flag and page size on to every part. The listener given to write is
 * kept in a field and fed a level after each strip.
 */
package com.ixnelix.panoweaver.codec;

import com.sun.jimi.core.util.ProgressListener;

import java.awt.Dimension;
import java.io.DataOutputStream;

class PanoWriter {
  private byte[] padding;
  private ImageWriter2[] parts;
  private byte[] trailer = new byte[0];
  private ProgressListener progress = null;

  PanoWriter(ImageWriter2[] parts) {
    this.parts = parts;
  }

  public void layoutParts(boolean flipped, Dimension pageSize) {

    for (int i = 0; i < parts.length; i++) {
      parts[i].update(flipped, pageSize);
    }

  }

  int computeSize() throws Exception {
    int size = 0;
    // Two bytes for the short part count that writeParts writes first.
    size += 2;// parts count

    for (int i = 0; i < parts.length; i++) {
      size += parts[i].computeSize();
    }

    for (int i = 0; i < parts.length; i++) {
      for (int j = 0; j < parts[i].strips.length; j++) {
        size += parts[i].strips[j].computeSize();
      }
    }

    return size;
  }

  void writeParts(DataOutputStream out) throws Exception {
    out.writeShort(parts.length);
    for (int i = 0; i < parts.length; i++) {
      parts[i].write(out);
    }

    // The step size assumes every part has as many strips as part 0, and there must be at least
    // one part. With 2 parts of 4 strips, each strip adds 100/9 ≈ 11.1, so the last level reported
    // is 88.
    float incPercent = 100f / (parts.length * parts[0].strips.length + 1);
    float percent = 0;

    for (int i = 0; i < parts.length; i++) {
      // Each part is flipped only while its own strips go out; it is then reset and closed before
      // the next part starts.
      parts[i].setFlipped(true);
      for (int j = 0; j < parts[i].strips.length; j++) {
        parts[i].strips[j].write(out);
        if (progress != null) {
          progress.setProgressLevel((int) (percent += incPercent));
        }
      }
      parts[i].setFlipped(false);
      parts[i].close();
      System.gc();
    }
  }

  void write(DataOutputStream out, ProgressListener progress) throws Exception {

    this.progress = progress;

    int size = computeSize();

    // The first int also counts the trailer and the 8 bytes of these two ints; a body of 1000 with
    // a 16-byte trailer gives 1024.
    out.writeInt(size + trailer.length + 8);
    out.writeInt(size);

    writeParts(out);

    StreamUtil.writeBytes(out, trailer);
  }

}
