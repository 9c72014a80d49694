/*
 * Static helpers for packing and unpacking integers of a given byte width in either byte order.
 * Also matches byte signatures against strings, skips or fills from streams until enough bytes
 * arrive, formats sizes with 1024-based units, and converts four-byte tags to and from ints. Two
 * static blocks fill SIZE_UNITS and the strings message table through decodeChars and then
 * decodeString. The read, convert and error paths draw their charset and message text from that
 * table.
 */
package app.media;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;

public class ByteUtil
{
   public static final String[] SIZE_UNITS;
   
   static {
      SIZE_UNITS= new String[] { "",
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")) };
   }
   
   private static String[] strings;
   
   // skip selects the little-endian layout (stopping at the end of the array); otherwise the bytes are read big-endian
   public static int readLittleEndian(byte[] data, int offset, int size, boolean sign, boolean skip)
   {
      // Bytes are accumulated unsigned, and sign extension is applied afterwards only when
      // requested.
      int v= 0;
      if(skip)
      {
         int s= 0;
         for(int cursor= offset; cursor < offset + size && cursor < data.length; cursor++)
         {
            v+= (data[cursor] & 0xFF) << s;
            s+= 8;
         }
      }
      else
      {
         for(int i= 0; i < size; i++)
            v= (v << 8) + (data[offset + i] & 0xFF);
      }
      if(sign)
      {
         // The mask is the top bit of size bytes: for size 2 and v 0xFFFE it is 0x8000, so v
         // becomes 0xFFFE - 0x10000 = -2.
         final int mask= 1 << 8 * size - 1;
         if( (v & mask) > 0)
            v-= mask << 1;
      }
      return v;
   }

   /**
    * Writes the low byte first; bits above size * 8 are dropped.
    */
   public static void writeLittleEndian(byte[] data, int offset, int v, int size)
   {
      for(int i= 0; i < size; i++)
      {
         data[offset + i]= (byte) (v & 0xFF);
         v>>= 8;
      }
   }
   
   /**
    * Writes the low byte last, so 0x1234 with size 2 gives 0x12 then 0x34.
    */
   public static void writeBigEndian(byte[] data, int offset, int v, int size)
   {
      for(int i= 0; i < size; i++)
      {
         data[offset + size - i - 1]= (byte) (v & 0xFF);
         v>>= 8;
      }
   }
   
   public static byte[] intToBytes(int value, int length)
   {
      byte[] data= new byte[length];
      writeBigEndian(data, 0, value, length);
      return data;
   }
   
   /**
    * Each char is compared with the unsigned byte value, so only chars 0..255 can match, and data
    * must hold offset plus the search length.
    */
   public static boolean matchesAt(byte[] data, int offset, String search)
   {
      for(int pos= 0; pos < search.length(); pos++)
      {
         if(search.charAt(pos) != (0xFF & data[offset + pos]))
            return false;
      }
      return true;
   }
   
   /**
    * Returns how many bytes were actually passed over, or 0 when count is not positive; it stops
    * early once neither skip nor read makes progress.
    */
   public static long skipFully(InputStream in, long count) 
      throws IOException
   {
      long want= count;
      if(want > 0)
      {
         long skip;
         do
         {
            skip= in.skip(want);
            // when skip makes no progress, try to consume a single byte instead
            if(skip < 1 && in.read() != -1)
               skip= 1;
            want-= skip;
         }
         while(want > 0 && skip > 0);
      }
      return count - want;
   }
   
   // Reads at least length and at most expectedCount bytes; returns the number of bytes read
   public static int readFully(InputStream src, byte[] data, int start, int length, int expectedCount)
      throws IOException
   {
      // Both a negative maximum and a minimum above the maximum are rejected before anything is
      // read.
      if(expectedCount < 0)
         throw new IOException(strings[1] + length + strings[2] + expectedCount);
      if(length > expectedCount)
         throw new IOException(strings[1] + length + strings[2] + expectedCount);
      int inBuffer= start;
      int remaining= expectedCount;
      if(expectedCount > 0)
      {
         int done;
         do
         {
            // Each request asks only for the unused room up to expectedCount, so the total never
            // exceeds it. For example, length 4 and expectedCount 10 with a first read of 6 ends
            // the loop and returns 6.
            done= src.read(data, inBuffer, remaining);
            if(done > 0)
            {
               inBuffer+= done;
               remaining-= done;
               length-= done;
            }
         }
         while(length > 0 && done >= 0);
      }
      return expectedCount - remaining;
   }
   
   public static int readFully(InputStream src, byte[] data) 
      throws IOException
   {
      return readFully(src, data, 0, data.length, data.length);
   }

   /**
    * Divides by 1024 with truncation, so 1536 gives 1 with the unit at index 1.
    */
   public static String humanReadableSize(long size) 
   {
      int unit= 0;
      while(size>= 1024)
      {
         size/= 1024;
         unit++;
      }
      return ""+size+SIZE_UNITS[unit];
   }
   
   public static int stringToInt(String tag)
   {
      try
      {
         // The encoded tag fills the buffer from its first byte, and reading little-endian makes
         // the first character the lowest byte; intToString reverses this.
         return ((ByteBuffer) ByteBuffer.allocate(4)
            .put(tag.getBytes(strings[0]))
            .order(ByteOrder.LITTLE_ENDIAN)
            .flip())
            .getInt();
      }
      catch(UnsupportedEncodingException e)
      {
         throw new IllegalArgumentException(strings[3] + tag + strings[4]);
      }
   }

   public static String intToString(int value)
   {
      return Charset.forName(strings[0]).decode(
         (ByteBuffer) ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(value).flip()
         ).toString();
   }
   
   static {
      strings= new String[] { decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")) };
   }
   
   /**
    * A single-character input gets one extra XOR before decodeString runs; the array is returned
    * for decodeString to change in place.
    */
   private static char[] decodeChars(String data)
   {
      char[] data2= data.toCharArray();
      if(data2.length == 1)
         data2[0]^= 'M';
      return data2;
   }
   
   private static String decodeString(char[] data)
   {
      for(int i= 0, l= data.length; i < l; i++)
      {
         switch(i % 5)
         {
         case 0:
            data[i]^= 111;
            break;
         case 1:
            data[i]^= 115;
            break;
         case 2:   
            data[i]^= 26;
            break;
         case 3:
            data[i]^= 39;
            break;
         default:
            data[i]^= 'M';
            break;
         }
      }
      return new String(data).intern();
   }
   
   public static int guard;
}
