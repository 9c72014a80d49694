package com.sun.image.codec;

import java.io.DataInput;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**Reads little endian data from a wrapped {@link java.io.InputStream}.
 */
public class LittleEndianInputStream extends FilterInputStream implements DataInput {
    /**
     * data wraps the same stream as the inherited in field, so reads through either advance one
     * shared position.
     */
    DataInputStream data;

    /**Constructs a new LittleEndianInputStream reading from the given stream.
     */
    public LittleEndianInputStream(InputStream stream) {
        super(stream);
        data=new DataInputStream(stream);
    }

    /**Closes the stream
     *@see java.io.DataInputStream#close
     */public void close()
    throws IOException {
        // Closing data closes the wrapped stream too.
        data.close();
    }

    /**Reads some bytes from the stream and stores them into the buffer array stream_buffer.
     *The number of bytes actually read is returned as an integer.
     *@see #read(byte[], int, int)
     *@see java.io.DataInputStream#read(byte[], int, int)
     */
    public final synchronized int read(byte[] stream_buffer) throws IOException {
        // This may return fewer bytes than the buffer holds, or -1 at end of stream. Use readFully
        // for an exact count.
        return data.read(stream_buffer,0,stream_buffer.length);
    }


    /**Reads up to stream_length bytes from the data source and stores them into the buffer array stream_buffer.
     *The bytes are stored starting at position stream_offset in the buffer.
     *@param stream_buffer the buffer into which the data is read.
     *@param stream_offset the start offset of the data
     *@param stream_length the maximum number of bytes to read
     *@return the number of bytes read or -1 if the end of the stream has been reached.
     *@see java.io.DataInputStream#read(byte[], int, int)
     */
    public final synchronized int read(byte[] stream_buffer,int stream_offset, int stream_length)
    throws IOException{
        return data.read(stream_buffer,stream_offset,stream_length);
    }


    /**Reads a byte from the input stream.
     *
     *@return true if the byte is non-zero;false otherwise
     *@throws java.io.EOFException
     *@see java.io.DataInputStream#readBoolean()
     */
    public final boolean readBoolean() throws IOException{
        // read() gives 0..255, or -1 only at end of stream. Adding 0x00 leaves the value
        // unchanged.
        int x=0x00+data.read();
        if (x<0) throw new EOFException();
        // Any nonzero byte gives true.
        return (x!=0?1:0&0x01)!=0;
    }

    /**Reads a byte from the input stream.
     *
     *@return a signed 8 bit value
     *@throws java.io.EOFException
     *@see java.io.DataInputStream#readByte()
     */
    public final byte readByte() throws IOException{
        int x=0x00+data.read();
        if (x<0) throw new EOFException();

        // Example: byte 0xFF gives -1.
        return (byte)x;
    }

    /**Reads a character from the input stream.
     *<p>A character is an unsigned 16 bit integer saved with little endian byte order
     *@throws java.io.EOFException
     *@return an unsigned 16 bit character
     *@see java.io.DataInputStream#readChar()
     */
    public final char readChar() throws IOException{
        int x= 0x00+data.read();
        int y=0x00+ data.read();
        // Both bytes are read before the check, so a stream ending after one byte still loses it.
        // The OR is negative exactly when a read returned -1.
        if ((x|y)<0) throw new EOFException();
        // The first byte is the low one. Example: bytes 0x34, 0x12 give 0x1234.
        return (char)(x+(y<<8));
    }

    /**Reads a double from the input stream.
     *<p>The bits of the double are read as a 64 bit long with little endian byte order.
     *
     *@return a 64 bit double.
     *@throws java.io.EOFException
     *@see java.io.DataInputStream#readDouble()
     */
    public final double readDouble() throws IOException{
        // The bits are reinterpreted, not converted numerically.
        return Double.longBitsToDouble(readLong());
    }

    /**Reads a float from the input stream.
     *@return a 32 bit float
     *@throws java.io.EOFException
     *@see java.io.DataInputStream#readFloat()
     */
    public final float readFloat() throws IOException{
        return Float.intBitsToFloat(readInt());
    }

    /**Reads stream_buffer.length bytes from the stream into the stream_buffer array.
     *
     *@throws java.io.EOFException
     *@see #readFully(byte[],int,int)
     *@see java.io.DataInputStream#readFully(byte[])
     */
    public final void readFully(byte []stream_buffer) throws IOException{
        // This throws EOFException if the stream ends before the buffer is full.
        data.readFully(stream_buffer,0,stream_buffer.length);
    }

    /**Reads stream_length bytes from the stream into the stream_buffer array starting at the stream_offset position.
     *@param stream_buffer the buffer into which the data is read
     *@param stream_offset the start position in stream_buffer.
     *@param stream_length the number of bytes to read
     *@throws java.io.EOFException
     *@see #readFully(byte[])
     *@see java.io.DataInputStream#readFully(byte[],int,int)
     */
    public final void readFully(byte []stream_buffer,int stream_offset,
            int stream_length) throws IOException{
        data.readFully(stream_buffer,stream_offset,stream_length);
    }

    /**Reads a signed 32 bit integer from the stream.
     *<p>A 32 bit int is read saved with little endian byte order.
     *
     *@throws java.io.EOFException
     *@return a signed 32 bit integer
     *@see java.io.DataInputStream#readInt()
     */
    public final int readInt() throws IOException{
        int x=0x00+data.read();
        int y=0x00+data.read();
        int c=0x00+data.read();
        int z=0x00+data.read();
        if ((x|y|c|z)<0) throw new EOFException();
        // Example: bytes 0x78, 0x56, 0x34, 0x12 give 0x12345678. A last byte of 0x80 or more lands
        // in the sign bit and makes the result negative.
        return x+(y<<8)+(c<<16)+(z<<24);
    }

    /**Does not read from the stream; always returns an empty string.
     *
     *@return an empty string
     *@see java.io.DataInputStream#readLine()
     */
    public final String readLine() throws IOException{
        return new String();
    }

    /**Reads a signed 64 bit integer from the stream by reading two 32 bit words with little endian byte order.
     *@throws java.io.EOFException
     *@see #readInt
     *@see java.io.DataInputStream#readLong()
     *@return the 64 bit long value
     */
    public final long readLong() throws IOException{
        // The first word read is the low half; Java evaluates left to right. The mask stops the
        // low word sign-extending: without it a low word of 0xFFFFFFFF would subtract 1 from the
        // high half.
        return (readInt()&0xffffffffL)+((long)readInt()<<32);
    }

    /**Reads a signed 16 bit short from the stream.
     *<p>A short is read saved with little endian byte order.
     *
     *@throws java.io.EOFException
     *@return a signed 16 bit short
     *@see java.io.DataInputStream#readShort()
     */
    public final short readShort() throws IOException{
        int x=0x00+data.read();
        int y=0x00+data.read();
        if ((x|y)<0) throw new EOFException();
        // The cast keeps the sign, so bytes 0xFF, 0xFF give -1, where readUnsignedShort gives
        // 65535.
        return (short)(x+(y<<8));
    }

    /**Does not read from the stream; always returns an empty string.
     *@see java.io.DataInputStream#readUTF()
     */
    public final String readUTF() throws IOException{
        return new String();
    }

    /**Does not read from the input; always returns an empty string.
     *@see java.io.DataInputStream#readUTF()
     *@see #readUTF()
     */
    public static final String readString(DataInput in)
    throws IOException {
        return new String();
    }

    /**Reads an unsigned 8 bit integer.
     *@throws java.io.EOFException
     *@return an unsigned 8 bit integer
     *@see java.io.DataInputStream#readUnsignedByte()
     */
    public final int readUnsignedByte() throws IOException{
        int x=0x00+data.read();
        if (x<0) throw new EOFException();
        return x;
    }

    /**Reads an unsigned 16 bit integer with little endian byte order.
     *@throws java.io.EOFException
     *@return an unsigned 16 bit integer
     *@see #readShort
     *@see java.io.DataInputStream#readUnsignedShort()
     */
    public final int readUnsignedShort() throws IOException{
        int x=0x00+data.read();
        int y=0x00+data.read();
        if ((x|y)<0) throw new EOFException();
        return x+(y<<8);
    }

    /**Skips n bytes from the source.
     *@return the number of bytes that have been skipped
     *@see java.io.DataInputStream#skipBytes(int)
     */
    public final int skipBytes(int n) throws IOException{
        // At end of stream this skips fewer than n bytes and returns the count rather than
        // throwing EOFException.
        return data.skipBytes(n);
    }
}
