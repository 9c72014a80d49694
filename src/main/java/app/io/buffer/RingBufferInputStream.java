/*
 * Buffers bytes in a circular array and serves them through the InputStream read, skip and
 * available calls. When a read asks for more than is buffered, the unfilled part of the caller's
 * array is handed to the shared WindowOutputStream, and the ChunkDrainer listener is called
 * repeatedly so that output can be written straight into it. getOutput creates that sink lazily,
 * and setListener or getOutput moves it from the empty state to the full state once a listener
 * exists. The backing array may be grown through growBuffer. Reads shrink it back toward
 * capacityLimit in blockSize steps.
 */
package app.io.buffer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class RingBufferInputStream extends InputStream
{
   public RingBufferInputStream(int size, int readUnit, int emptyLimit, int closeReserve)
   {

      // Each argument is raised to a floor, then size is raised so it holds emptyLimit plus
      // closeReserve plus 512; for example 1000, 128, 256, 256 becomes 1024, which already meets
      // 256 + 256 + 512.
      if(size < 1024)
         size= 1024;
      if(readUnit < 128)
         readUnit= 128;
      if(emptyLimit < 256)
         emptyLimit= 256;
      if(closeReserve < 256)
         closeReserve= 256;
      if(size < emptyLimit + closeReserve + 512)
         size= emptyLimit + closeReserve + 512;
      this.capacityLimit = size;
      this.blockSize= readUnit;
      this.threshold= emptyLimit;
      this.reserve= closeReserve;
      this.buffer= new byte[size];
      this.readPos= 0;
      this.writePos= 0;
      this.count = 0;
      this.capacity= size;
   }
   
   public RingBufferInputStream(int size)
   {
      // Sizes up to 2048 become 2048, which covers the 750 + 750 + 512 = 2012 minimum that the
      // main constructor enforces.
      this(size > 2048 ? size: 2048, 512, 750, 750);
   }

   public RingBufferInputStream()
   {
      this(DEFAULT_SIZE, 1024, 750, 750);
   }
   
   /**
    * Copies the live bytes into a new array of newSize in reading order, so the ring is unwrapped.
    * With length 8, readPos 6 and count 5, it copies 2 bytes from index 6 and then 3 from index 0.
    * newSize must be at least count. capacity only ever rises here.
    */
   private void grow(int newSize)
   {
      byte[] newBuffer= new byte[newSize];
      int toCopy= buffer.length - readPos;
      if(toCopy > count)
         toCopy= count;
      System.arraycopy(buffer, readPos, newBuffer, 0, toCopy);
      final int remaining;
      if( (remaining= count - toCopy) > 0)
         System.arraycopy(buffer, 0, newBuffer, toCopy, remaining);
      buffer= newBuffer;
      readPos= 0;
      this.writePos= count;
      if(newSize> capacity)
         this.capacity= newSize;
   }

   /**
    * One sink is created per stream and the same object is returned on later calls.
    */
   public OutputStream getOutput()
   {
      if(sink == null)
         sink= new WindowOutputStream(this, null);
      if(listener != null)
      {
         if(sink.state == STATE_EMPTY)
            sink.state= STATE_FULL;
      }
      return sink;
   }
   
   /**
    * A null listener is rejected; setting one promotes an existing empty sink to full, so
    * available reports more data may come.
    */
   public void setListener(ChunkDrainer listener)
   {
      if(listener == null)
         throw new NullPointerException(messages[0]);
      if(sink != null && sink.state == STATE_EMPTY)
         sink.state= STATE_FULL;
      this.listener= listener;
   }

   /**
    * Serves up to length bytes, first from the ring in at most two copies: the segment up to the
    * array end, then the wrapped part from index 0. A null dest only advances readPos, which is
    * how skip discards bytes. Both positions reset to 0 when the ring empties. Any shortfall needs
    * sink and listener set.
    */
   private int readInto(byte[] dest, int start, int length) 
      throws IOException
   {
      int result= count;
      if(result> length)
         result= length;
      if(result> 0)
      {
         int right= buffer.length - readPos;
         if(right> result)
            right= result;
         if(dest != null)
         {
            System.arraycopy(buffer, readPos, dest, start, right);
            start+= right;
         }
         readPos+= right;
         if(readPos == buffer.length)
            readPos= 0;
         int left= result - right;
         if(left> 0)
         {
            if(dest != null)
            {
               System.arraycopy(buffer, readPos, dest, start, left);
               start+= left;
            }
            readPos+= left;
         }
         count-= result;
         if(count== 0)
         {
            readPos= 0;
            writePos= 0;
         }
      }
      if(length - result> 0)
      {
         // the rest is written straight into dest by the listener through the sink
         sink.srcBuffer= dest;
         sink.srcOffset= start;
         sink.srcLength= length - result;
         // The allowance passed to drain is capacityLimit plus the bytes still wanted, minus what
         // is buffered and the reserve; draining stops once it falls to threshold or the sink
         // leaves the full state, and a nonzero return from drain closes the sink.
         while(sink.state == STATE_FULL && capacityLimit + sink.srcLength - count - reserve> threshold)
         {
            if(listener.drain(capacityLimit + sink.srcLength - count - reserve) != 0)
               sink.close();
         }
         // Shrinks an oversized array when at least blockSize bytes are free. If the buffered
         // bytes exceed capacityLimit, the excess is rounded up to whole blocks: with limit 4096,
         // block 1024 and count 5000, newSize is 5000 + 1023 - 903 = 5120.
         if(buffer.length> capacityLimit && buffer.length - count>= blockSize)
         {
            int newSize= capacityLimit;
            if(count> capacityLimit)
               newSize= count + blockSize - 1 - (count - 1 - capacityLimit) % blockSize;
            grow(newSize);
         }
         // srcLength holds what the sink still has to fill, so the result counts the bytes taken
         // from the ring plus those delivered during draining.
         result= length - sink.srcLength;
      }
      return result;
   }

   @Override
   public int read(byte[] b, int off, int len)
      throws IOException
   {
      if(len< 0)
         throw new IndexOutOfBoundsException(messages[1] + len);
      if(len == 0)
         return 0;
      // touch both ends so a bad range fails before anything is consumed
      byte first= b[off];
      byte last= b[off+len-1];
      len= readInto(b, off, len);
      // Zero bytes from a positive request is reported as end of stream.
      if(len == 0)
         len= -1;
      return len;
   }

   @Override
   public int read() throws IOException
   {
      // Uses the shared one-byte array and masks the byte to 0..255, so a stored 0xFF is returned
      // as 255 rather than -1.
      int result= read(single, 0, 1);
      if(result == 1)
         result= 0xFF & single[0];
      else
         result= -1;
      return result;
   }

   @Override
   public long skip(long n) throws IOException
   {
      // Negative counts skip nothing; the count is narrowed to int before discarding.
      return readInto(null, 0, (int) (n> 0 ? n: 0));
   }

   @Override
   public int available() throws IOException
   {
      int result= count < 0 ? count + buffer.length : count;
      if(result <= 0)
         result= sink.state == STATE_FULL ? 1 : 0;
      return result;
   }
   
   public int getCapacity()
   {
      return capacity;
   }
   
   /**
    * These package-level accessors expose the sink states and growing to code outside the class,
    * such as the sink.
    */
   static byte emptyState()
   {
      return STATE_EMPTY;
   }
   
   static byte fullState()
   {
      return STATE_FULL;
   }
   
   static void growBuffer(RingBufferInputStream stream, int newSize)
   {
      stream.grow(newSize);
   }
   
   static byte closedState()
   {
      return STATE_CLOSED;
   }
   
   protected byte[] buffer;
   
   protected int readPos;
   
   protected int writePos;
   
   /**
    * Number of buffered bytes, starting at readPos and possibly wrapping past the array end.
    */
   protected int count;
   
   /**
    * The array size that reads shrink back toward after growth.
    */
   protected int capacityLimit;
   
   protected int blockSize;
   
   protected int threshold;
   
   protected int reserve;
   
   private InputStream source;
   
   private ChunkDrainer listener;
   
   private WindowOutputStream sink;
   
   private byte[] single= new byte[1];
   
   /**
    * Largest array size reached, returned by getCapacity.
    */
   private int capacity;

   private static final int DEFAULT_SIZE = 4096;
   
   private static byte STATE_EMPTY;
   
   private static byte STATE_FULL;
   
   private static byte STATE_CLOSED;
   
   static {
      messages= new String[] { decodeString(""), decodeString("") };
      STATE_EMPTY=0;
      STATE_FULL=1;
      STATE_CLOSED=2;
   }
   
   /**
    * XORs each character with one of five keys chosen by its position modulo 5, and interns the
    * result.
    */
   private static String decodeString(String data)
   {
      char[] chars= data.toCharArray();
      for(int i= 0, l= chars.length; i < l; i++)
      {
         switch(i % 5)
         {
         case 0:
            chars[i]^= 42;
            break;
         case 1:
            chars[i]^= 86;
            break;
         case 2:
            chars[i]^= 3;
            break;
         case 3:
            chars[i]^= 29;
            break;
         default:
            chars[i]^= 105;
            break;
         }
      }
      return new String(chars).intern();
   }
   
   private static String[] messages;

}
