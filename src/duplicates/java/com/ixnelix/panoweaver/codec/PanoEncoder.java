/*
 * Writes a panorama file in a fixed order: header, data block, payload block, the parts through
 * PanoWriter, then a fill block sized to the image. Construction lays the parts out once
 * unflipped, and layout may be called again before write. An optional listener gets 0 and 100
 * around the write and is also handed to the part writer.
 */
package com.ixnelix.panoweaver.codec;

import com.sun.jimi.core.util.ProgressListener;

import java.awt.Dimension;
import java.io.DataOutputStream;

public class PanoEncoder {
  FileHeader canvas;
  DataBlock stats;
  PayloadBlock footer;
  PanoWriter writer;
  FillBlock index;

  ProgressListener progress = null;

  public PanoEncoder(ImageWriter2[] parts, int imageWidth, int imageHeight) {
    canvas = new FileHeader(imageHeight, imageWidth);
    stats = new DataBlock();
    footer = new PayloadBlock();
    writer = new PanoWriter(parts);
    index = new FillBlock(imageWidth, imageHeight);

    layout(false);
  }

  public void write(DataOutputStream out) throws Exception {

    reportProgress(0);

    canvas.write(out);
    stats.write(out);
    footer.write(out);

    System.currentTimeMillis();
    writer.write(out, progress);
    System.currentTimeMillis();

    index.write(out);

    reportProgress(100);

  }


  public void setProgress(ProgressListener progress) {
    this.progress = progress;
  }

  public void layout(boolean flipped) {
    Dimension pageSize = new Dimension(canvas.getHeight(), canvas.getWidth());
    writer.layoutParts(flipped, pageSize);
  }

  private void reportProgress(int progress) {
    if (this.progress != null) {
      this.progress.setProgressLevel(progress);
    }
  }
}
