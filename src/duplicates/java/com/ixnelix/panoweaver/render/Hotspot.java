/*
 * Hotspot is a Vec2Pair of two points that also carries a bitmask of flags, an enabled switch and
 * a tag. Each full constructor fills the tag from a class-wide counter. Flag bit 1 is tested by
 * isFirst and bit 2 by isSecond. When Overlay.state is 0, two hotspots compare equal exactly when
 * their tags are equal, so identity rests on the tag and not on the coordinates.
 */
package com.ixnelix.panoweaver.render;

import com.ixnelix.projection.Vec2;
import com.ixnelix.projection.Vec2Pair;

public class Hotspot extends Vec2Pair {
   public static final int FLAG_FIRST = 1;
   public static final int FLAG_SECOND = 2;
   private Object tag = null;
   private int flags = 1;
   private boolean enabled = true;
   /**
    * Class-wide counter: each full constructor takes its current value as the tag and then
    * increments it, and setTag overwrites it.
    */
   private static int nextId = 1;
   private static String[] strings;

   // Strings are stored XOR-obfuscated and decoded when the class is loaded.
   static {
      String[] decoded = new String[2];
      decoded[0] = decode("");
      decoded[1] = decode("");
      strings = decoded;
      nextId = 1;
   }

   public Hotspot() {
      this(new Vec2(), new Vec2());
   }

   public Hotspot(Vec2 first, Vec2 second) {
      this(first, second, 1);
   }

   public Hotspot(Vec2Pair pair) {
      this(pair.getFirst(), pair.getSecond());
   }

   public Hotspot(Vec2Pair pair, int flags) {
      this(pair.getFirst(), pair.getSecond(), flags);
   }

   public Hotspot(Vec2 first, Vec2 second, int flags) {
      super(first, second);
      this.flags = flags;
      // The value is boxed before the increment, so with nextId at 4 this hotspot's tag is 4 and
      // the next one's is 5.
      this.tag = new Integer(nextId++);
      if (Overlay.state == 0) {
         if (!this.isSecond()) {
            return;
         }
      }

      this.enabled = true;
   }

   /**
    * Returns the text with each character XORed by one of five fixed keys, chosen by its position
    * modulo 5, and interns the result.
    */
   private static String decode(String text) {
      char[] chars = text.toCharArray();
      for (int index = 0; index < chars.length; index++) {
         int key;
         switch (index % 5) {
         case 0:
            key = 63;
            break;
         case 1:
            key = 70;
            break;
         case 2:
            key = 96;
            break;
         case 3:
            key = 110;
            break;
         default:
            key = 73;
            break;
         }
         chars[index] = (char)(chars[index] ^ key);
      }
      return new String(chars).intern();
   }

   public void setTag(Object tag) {
      this.tag = tag;
      // The tag must be a Number or this cast throws ClassCastException; after setTag(7), the next
      // hotspot constructed also receives 7 and the counter moves to 8.
      nextId = ((Number)tag).intValue();
   }

   public Object getTag() {
      return this.tag;
   }

   public int getFlags() {
      return this.flags;
   }

   public void addFlags(int flags) {
      // Bitwise OR keeps the existing bits: flags 1 plus addFlags(2) gives 3, which makes both
      // isFirst and isSecond true.
      this.flags |= flags;
   }

   public void setFlags(int flags) {
      this.flags = flags;
   }

   public boolean isFirst() {
      return (this.flags & 1) == 1;
   }

   public boolean isSecond() {
      int bit = this.flags & 2;
      if (Overlay.state == 0) {
         // Folds the masked value 2 down to 1 so the low-bit test below works; flags 2 or 3 give
         // true, 0 or 1 give false.
         bit = bit == 2 ? 1 : 0;
      }

      return (bit & 1) != 0;
   }

   public void setEnabled(boolean enabled) {
      this.enabled = enabled;
   }

   public boolean isEnabled() {
      return this.enabled;
   }

   @Override
   public boolean equals(Object other) {
      int state = Overlay.state;
      boolean result = other instanceof Hotspot;
      if (state == 0) {
         if (result) {
            result = ((Hotspot)other).tag.equals(this.tag);
            if (state != 0) {
               return result;
            }

            if (result) {
               return true;
            }
         }

         result = false;
      }

      return result;
   }

   @Override
   public String toString() {
      // Joins strings[1], the numeric flags, strings[0] and the Vec2Pair text, in that order.
      return strings[1] + this.flags + strings[0] + super.toString();
   }
}
