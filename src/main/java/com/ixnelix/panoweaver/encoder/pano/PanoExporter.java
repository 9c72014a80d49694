/*
 * Drives export of a whole panorama. The constructor builds the header, two empty blocks, the
 * image writer and the mask, then refreshes sizes without fitting. export writes the header,
 * metadata block, index block, all image data through PanoWriter, and the mask, in that order. It
 * reports 0 at the start and 100 at the end. setProgressListener must be called before export for
 * the listener to receive the per-level progress that PanoWriter reports.
 */
package com.ixnelix.panoweaver.encoder.pano;

import com.sun.jimi.core.util.ProgressListener;

import java.awt.Dimension;
import java.io.DataOutputStream;

public class PanoExporter {
   FileHeader fileHeader;
   ImageBlock metadata;
   ImageIndex indexBlock;
   PanoWriter writer;
   AlphaMask alphaMask;
   ProgressListener progress = null;

   public PanoExporter(PanoImage[] images, int width, int height) {
      // Height is passed first and refresh reads the values back swapped again. For 640 by 480,
      // the Dimension handed to the images therefore has width 640 and height 480.
      this.fileHeader = new FileHeader(height, width);
      this.metadata = new ImageBlock();
      this.indexBlock = new ImageIndex();
      this.writer = new PanoWriter(images);
      this.alphaMask = new AlphaMask(width, height);
      this.refresh(false);
   }

   public void export(DataOutputStream out) throws Exception {
      this.reportProgress(0);
      this.fileHeader.write(out);
      this.metadata.write(out);
      this.indexBlock.write(out);
      System.currentTimeMillis();
      this.writer.writeTo(out, this.progress);
      System.currentTimeMillis();
      this.alphaMask.write(out);
      if (this.progress != null) {
         this.progress.setProgressLevel(100);
      }
   }

   public void setProgressListener(ProgressListener progress) {
      this.progress = progress;
   }

   public void refresh(boolean fit) {
      Dimension size = new Dimension(this.fileHeader.getHeight(), this.fileHeader.getWidth());
      this.writer.updateSize(fit, size);
   }

   private void reportProgress(int level) {
      ProgressListener listener = this.progress;
      if (!StreamUtil.flag) {
         if (listener == null) {
            return;
         }

         listener = this.progress;
      }

      listener.setProgressLevel(level);
   }
}
