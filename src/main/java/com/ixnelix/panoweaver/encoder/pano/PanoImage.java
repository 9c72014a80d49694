/*
 * Represents one source image in the panorama and writes its record. The constructor derives the
 * bounding box from the source and creates four pyramid levels, for channel indices 2, 1, 0 and 3.
 * updateSize, called through PanoWriter on every refresh, either restores the source box or, in
 * fit mode, stretches the vertical span to the full view width and resets the level offsets, then
 * forwards the size to each level. getEncodedSize mirrors the byte layout of write, since
 * PanoWriter sums it into a length prefix.
 */
package com.ixnelix.panoweaver.encoder.pano;

import com.ixnelix.panoweaver.publish.format.blocks.Box2;

import java.awt.Dimension;
import java.io.DataOutputStream;

public class PanoImage {
   PanoFileInfo header;
   Dimension displaySize = new Dimension();
   boolean fitToWindow = false;
   ImageSource source = null;
   PyramidLevel[] levels;

   public PanoImage() {
   }

   public PanoImage(String title, ImageSource source) {
      this.source = source;
      this.header = new PanoFileInfo(source.getLeft(), source.getTop(), source.getLeft() + source.getWidth(), source.getTop() + source.getHeight(), title);
      this.levels = new PyramidLevel[4];
      // The channel index selects the byte shifted out of each ARGB value in PyramidLevel.write: 2
      // takes bits 16-23, 1 takes bits 8-15, 0 takes bits 0-7 and 3 takes bits 24-31. The planes
      // are therefore written red, green, blue, then alpha.
      this.levels[0] = new PyramidLevel(source, 2);
      this.levels[1] = new PyramidLevel(source, 1);
      this.levels[2] = new PyramidLevel(source, 0);
      this.levels[3] = new PyramidLevel(source, 3);
   }

   public void setFlipped(boolean flipped) {
      ImageSource current = this.source;
      // A null source makes this call do nothing.
      if (!StreamUtil.flag) {
         if (current == null) {
            return;
         }

         current = this.source;
      }

      current.setFlipped(flipped);
   }

   public void release() {
      boolean flag = StreamUtil.flag;

      // Levels drop their source references first. After the loop, levels is null, so a second
      // call to release would throw on levels.length; call it at most once.
      for(int i = 0; i < this.levels.length; ++i) {
         this.levels[i].release();
         this.levels[i] = null;
         if (flag) {
            return;
         }

         if (flag) {
            break;
         }
      }

      this.levels = null;
      this.source.release();
   }

   void updateSize(boolean fit, Dimension size) {
      boolean flag = StreamUtil.flag;
      this.fitToWindow = fit;
      this.displaySize = size;
      if (!flag) {
         if (fit) {
            // Fit stretching applies when the box's bottom passes the view width or its top is
            // negative. A source at top -100 with height 200 triggers the top test.
            if (this.header.bottom > size.width || this.header.top < 0) {
               // the image wraps around, so it spans the full width
               this.header.top = 0;
               this.header.bottom = size.width;

               for(int i = 0; i < this.header.entries.length; ++i) {
                  // Offsets become view width times source width plus 2. With view width 640 and
                  // source width 300 that is 192002, which is the wrapped PyramidLevel data size
                  // plus its 2-byte short.
                  this.header.entries[i].setOffset(size.width * this.source.getWidth() + 2);
               }
            }
         } else {
            // Without fit, the box is rebuilt from the source, undoing any earlier fit stretch.
            this.header.top = this.source.getTop();
            this.header.left = this.source.getLeft();
            this.header.bottom = this.source.getTop() + this.source.getHeight();
            this.header.right = this.source.getLeft() + this.source.getWidth();

            for(int i = 0; i < this.header.entries.length; ++i) {
               this.header.entries[i].setOffset(this.source.getHeight() * this.source.getWidth() + 2);
            }
         }
      }

      // Each level recomputes its own data size from the same fit flag and view size.
      for(int i = 0; i < this.levels.length; ++i) {
         this.levels[i].updateSize(fit, size);
         if (flag) {
            break;
         }
      }

   }

   int getEncodedSize() {
      // The 18 bytes cover the four box ints and the entry-count short, and each level entry adds
      // 6.
      int size = 18 + this.header.entries.length * LevelEntry.getSize() + this.header.nameBytes.length + this.header.noteBytes.length;
      // These 4 bytes are the four flag bytes. The next 12 are the length int and the two zero
      // ints written before the title.
      size += 4;
      size += 12;
      // The title counts its length plus one byte, padded up to a multiple of 4. A 5-character
      // title gives 6, padded by 2 to 8.
      int total = size + (this.header.title.length() + 1);
      int padding = (this.header.title.length() + 1) % 4;
      int result = padding;
      if (!StreamUtil.flag) {
         if (padding > 0) {
            padding = 4 - padding;
         }

         result = total + padding;
      }

      return result;
   }

   void write(DataOutputStream out) throws Exception {
      boolean flag = StreamUtil.flag;
      out.writeInt(this.header.left);
      out.writeInt(this.header.top);
      out.writeInt(this.header.right);
      out.writeInt(this.header.bottom);
      out.writeShort(this.header.entries.length);

      int padding;
      for(padding = 0; padding < this.header.entries.length; ++padding) {
         this.header.entries[padding].write(out);
         if (flag) {
            break;
         }

         if (flag) {
            break;
         }
      }

      out.write(this.header.nameBytes);
      out.write(this.header.noteBytes);
      out.writeByte(this.header.flagA);
      out.writeByte(this.header.flagB);
      out.writeByte(this.header.flagC);
      out.writeByte(this.header.flagD);
      // The outer modulo makes an exact multiple of 4 need no padding instead of 4, matching the
      // rule in getEncodedSize.
      padding = (4 - (this.header.title.length() + 1) % 4) % 4;
      // The length counts the two zero ints, the title bytes and the padding. For a 5-character
      // title that is 9 + 5 + 2 = 16.
      out.writeInt(9 + this.header.title.length() + padding);
      out.writeInt(0);
      out.writeInt(0);
      StreamUtil.writeString(out, this.header.title);

      int i;
      for(i = 0; i < padding; ++i) {
         out.writeByte(0);
         if (flag) {
            break;
         }

         if (flag) {
            break;
         }
      }

      if (Box2.strictChecks) {
         flag = !flag;
         StreamUtil.flag = flag;
      }

   }
}
