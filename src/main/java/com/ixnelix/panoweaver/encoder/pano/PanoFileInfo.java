/*
 * Holds one image's record: its bounding box, level entries, name and note bytes, four flag bytes,
 * and an extension blob holding ExtraInfo, an OffsetTable and a title. The five-argument
 * constructor builds a record for writing with four entries whose offsets all equal the pixel
 * count plus 2. read fills the fields from a stream in the same order that PanoImage.write emits
 * them, up to the flag bytes.
 */
package com.ixnelix.panoweaver.encoder.pano;

import com.ixnelix.panoweaver.publish.format.blocks.Box2;

import java.io.DataInputStream;
import java.io.IOException;

public class PanoFileInfo {
   int left;
   int top;
   int right;
   int bottom;
   LevelEntry[] entries;
   byte[] nameBytes;
   String name;
   byte[] noteBytes;
   String note;
   byte flagA;
   byte flagB;
   byte flagC;
   byte flagD;
   byte[] extra;
   ExtraInfo extraInfo;
   OffsetTable offsets;
   String title;

   PanoFileInfo() {
      this.nameBytes = new byte[0];
      this.noteBytes = new byte[0];
      this.flagA = -1;
      this.flagB = 0;
      this.flagC = 1;
      this.flagD = 0;
   }

   PanoFileInfo(int left, int top, int right, int bottom, String title) {
      boolean flag = StreamUtil.flag;
      this.nameBytes = new byte[0];
      this.noteBytes = new byte[0];
      this.flagA = -1;
      this.flagB = 0;
      this.flagC = 1;
      this.flagD = 0;
      this.left = left;
      this.top = top;
      this.right = right;
      this.bottom = bottom;
      this.title = title;
      this.entries = new LevelEntry[4];
      // The offset is 2 plus width times height. For a 300x200 source that is 60002, matching
      // PyramidLevel.getEncodedSize for an unwrapped level.
      int offset = 2 + (right - left) * (bottom - top);
      this.entries[0] = new LevelEntry((short)0, offset);
      this.entries[1] = new LevelEntry((short)1, offset);
      this.entries[2] = new LevelEntry((short)2, offset);
      // The fourth entry uses level index -2, while PanoImage pairs its fourth level with channel
      // index 3.
      this.entries[3] = new LevelEntry((short)-2, offset);
      if (flag) {
         Box2.strictChecks = !Box2.strictChecks;
      }

   }

   void read(DataInputStream in) throws IOException {
      boolean flag = StreamUtil.flag;
      this.left = in.readInt();
      this.top = in.readInt();
      this.right = in.readInt();
      this.bottom = in.readInt();
      // The entry count is read as a signed short, so a negative count makes the array allocation
      // throw NegativeArraySizeException.
      this.entries = new LevelEntry[in.readShort()];

      int i;
      for(i = 0; i < this.entries.length; ++i) {
         this.entries[i] = new LevelEntry();
         this.entries[i].read(in);
         if (flag) {
            break;
         }

         if (flag) {
            break;
         }
      }

      // The read length is the current array length, which is zero after the no-argument
      // constructor, so no bytes are taken there.
      in.read(this.nameBytes);
      this.name = StreamUtil.bytesToString(this.nameBytes);
      in.read(this.noteBytes);
      this.note = StreamUtil.bytesToString(this.noteBytes);
      this.flagA = in.readByte();
      this.flagB = in.readByte();
      this.flagC = in.readByte();
      this.flagD = in.readByte();
      // The blob is read as a whole. ExtraInfo, OffsetTable and the title are then parsed in that
      // order from a stream wrapped around it, each starting where the previous one stopped.
      this.extra = StreamUtil.readBytes(in);
      DataInputStream extraIn = StreamUtil.wrapStream(this.extra);
      this.extraInfo = new ExtraInfo(this);
      this.extraInfo.read(extraIn);
      this.offsets = new OffsetTable(this);
      this.offsets.read(extraIn);
      this.title = StreamUtil.readString(extraIn);
   }
}
