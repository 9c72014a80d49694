/*
 * One directory entry pairing a short level index with an int offset. It is read and written as 6
 * big-endian bytes (2 + 4), which is why getSize returns 6. PanoImage.updateSize rewrites the
 * offset whenever an image's fit setting or view size changes.
 */
package com.ixnelix.panoweaver.encoder.pano;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class LevelEntry {
   short levelIndex;
   int offset;

   LevelEntry() {
   }

   LevelEntry(short levelIndex, int offset) {
      this.levelIndex = levelIndex;
      this.offset = offset;
   }

   public void setOffset(int offset) {
      this.offset = offset;
   }

   void read(DataInputStream in) throws IOException {
      this.levelIndex = in.readShort();
      this.offset = in.readInt();
   }

   static int getSize() {
      return 6;
   }

   void write(DataOutputStream out) throws IOException {
      out.writeShort(this.levelIndex);
      out.writeInt(this.offset);
   }
}
