/*
 * Reads primitive values from a stream that can be moved to earlier or later byte offsets.
 * position holds the offset of the live stream's next byte and advances only while reading live,
 * when counting is true. A forward seek reads the gap into a ByteBlock kept in blocks; a backward
 * seek replays from the saved block covering the offset, and a bulk read that hits that block's
 * end returns 0 and resumes the live stream at position. The first constructor flag chooses
 * DataInputStream, big-endian, or LittleEndianInputStream, and dataIn and current hold the same
 * object, rebuilt on every reposition.
 */
package com.sun.image.codec;

import java.util.Vector;
import java.io.ByteArrayInputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class RewindableDataInputStream extends FilterInputStream implements DataInput
{

    // Vector of ByteBlocks
    Vector blocks;
    /**
     * Stays put while a saved block is replayed, so it always names where the live stream resumes.
     */
    int position;
    InputStream rawInput;
    DataInput dataIn;
    InputStream current;
    /**
     * True picks big-endian DataInputStream, false picks LittleEndianInputStream.
     */
    boolean useDataInput;
    /**
     * True while reading rawInput directly; false while reading a saved block.
     */
    boolean counting;
    private static String errorMessage;

    /**
     * The position argument is taken as the offset of input's next byte, so positionAt finds it
     * equal and starts reading live.
     */
    public RewindableDataInputStream(boolean datainput, InputStream input, int position) throws IOException
    {
        super(input);
        useDataInput = datainput;
        rawInput = input;
        blocks = new Vector();
        this.position = position;
        positionAt(this.position);
    }

    @Override
    public int available() throws IOException
    {
        // While a block is replayed this reports only the bytes left in that block.
        return current.available();
    }

    @Override
    public void close() throws IOException
    {
        dataIn = null;
        rawInput.close();
        rawInput = null;
        blocks = null;
        position = 0;
    }

    protected InputStream blockStream(int i) throws IOException
    {
        // Searches the blocks in the order they were saved and uses the first that covers offset
        // i, e.g. blocks at 100 (50 bytes) and 200 (20 bytes) serve i = 210 from index 10 with 10
        // bytes available.
        for (int j = 0; ; j++)
        {
            if (j >= blocks.size())
                throw new IOException(errorMessage);
            ByteBlock byteblock = (ByteBlock)blocks.elementAt(j);
            if (i >= byteblock.offset && i < byteblock.offset + byteblock.data.length)
            {
                i -= byteblock.offset;
                return new ByteArrayInputStream(byteblock.data, i, byteblock.data.length - i);
            }
        }
    }

    // Mark is a no-op; seek(int) repositions the stream instead

    @Override
    public synchronized void mark(int i)
    {
    }

    @Override
    public boolean markSupported()
    {
        return false;
    }

    @Override
    public final synchronized int read() throws IOException
    {
        // A -1 at the end of a saved block is returned as is, without the switch back to the live
        // stream that the array read makes.
        int i = current.read();
        if (i >= 0)
            if (counting)
                position++;
        return i;
    }

    @Override
    public final synchronized int read(byte abyte0[], int i, int j) throws IOException
    {
        int k = current.read(abyte0, i, j);
        if (k < 0)
        {
            if (!counting)
            {
                // The end of a replayed block switches back to the live stream at position and
                // reports 0 bytes rather than end of stream.
                positionAt(position);
                i = 0;
            } else
                i = k;
        } else
        {
            if (counting)
                position += k;
            i = k;
        }
        return i;
    }

    public final boolean readBoolean() throws IOException
    {
        if (counting)
            position++;
        return dataIn.readBoolean();
    }

    public final byte readByte() throws IOException
    {
        byte byte0 = dataIn.readByte();
        if (counting)
            position++;
        return byte0;
    }

    public final char readChar() throws IOException
    {
        char c = dataIn.readChar();
        if (counting)
            position += 2;
        return c;
    }

    public final double readDouble() throws IOException
    {
        return Double.longBitsToDouble(readLong());
    }

    public final float readFloat() throws IOException
    {
        return Float.intBitsToFloat(readInt());
    }

    // Returns the number of bytes read, negated if the stream ended early
    protected static int readBlock(InputStream inputstream, byte abyte0[], int i, int j)
        throws IOException
    {
        int k;
        // Loops because one read may return fewer bytes than asked, filling the array from index
        // 0.
        for (k = 0; k < j; )
        {
            int l = inputstream.read(abyte0, k, j - k);
            if (l < 0)
                return -k;
            k += l;
        }
        return k;
    }

    public final void readFully(byte abyte0[]) throws IOException
    {
        dataIn.readFully(abyte0, 0, abyte0.length);
        if (counting)
            position += abyte0.length;
    }

    public final void readFully(byte abyte0[], int i, int j) throws IOException
    {
        dataIn.readFully(abyte0, i, j);
        if (counting)
            position += j;
    }

    public final int readInt() throws IOException
    {
        int i = dataIn.readInt();
        if (counting)
            position += 4;
        return i;
    }

    public final String readLine() throws IOException
    {
    return new String();
    }

    public final long readLong() throws IOException
    {
        long l = 0L;
        l = dataIn.readLong();
        if(counting)
            position += 8;
        return l;
        
    }

    public final short readShort() throws IOException
    {
        short s = dataIn.readShort();
        if (counting)
            position += 2;
        return s;
    }

    public final String readUTF() throws IOException
    {
        // Only the big-endian path reads through this object's own methods, so only it advances
        // position; the little-endian path reads dataIn directly.
        return useDataInput ? DataInputStream.readUTF(this) : dataIn.readUTF();
    }

    public final String readUtfFrom(DataInput datainput) throws IOException
    {
        return DataInputStream.readUTF(datainput);
    }

    public final int readUnsignedByte() throws IOException
    {
        int i = dataIn.readUnsignedByte();
        if (i >= 0 && counting)
            position++;
        return i;
    }

    public final int readUnsignedShort() throws IOException
    {
        int i = dataIn.readUnsignedShort();
        if (i >= 0)
            if (counting)
                position += 2;
        return i;
    }

    @Override
    public synchronized void reset() throws IOException
    {
    }

    /**
     * Worked case: at position 100, seek(150) saves bytes 100 to 149 and continues live at 150;
     * seek(120) then replays 30 bytes from that block.
     */
    public synchronized void seek(int i) throws IOException
    {
        positionAt(i);
    }

    protected void positionAt(int i) throws IOException
    {
        counting = false;
        InputStream inputstream;
        // Equal offsets continue on the live stream with no copy.
        if (i == position)
        {
            inputstream = rawInput;
            counting = true;
        } else
        if (i <= position)
        {
            // Backward moves never change position; an offset that no saved block covers fails
            // here with an IOException.
            inputstream = blockStream(i);
        } else
        {
            // read forward from the raw stream, keeping the skipped bytes for later rewinds
            ByteBlock byteblock = new ByteBlock(position, i - position);
            int j = readBlock(rawInput, byteblock.data, 0, byteblock.data.length);
            if (j < 0)
            {
                // A short read still advances position by what was consumed, so it keeps matching
                // rawInput.
                position += -j;
                throw new IOException();
                
            }
            position += j;
            blocks.addElement(byteblock);
            inputstream = rawInput;
            counting = true;
        }
        // A new decoder wraps the chosen stream each time, so the decoder never carries buffered
        // bytes across a reposition.
        if (!useDataInput)
            dataIn = new LittleEndianInputStream(inputstream);
        else
            dataIn = new DataInputStream(inputstream);
        current = (InputStream)dataIn;
    }

    @Override
    public long skip(long l) throws IOException
    {
        long l1 = 0L;
        
        // Bytes skipped here are not saved in a block, so unlike a forward seek they cannot be
        // revisited.
        l1 = current.skip(l);
        if(l1 < 0L)
        {
            if(counting)
                return l1;
            positionAt(position);
            return 0L;
        }
        if(counting)
            position = (int)((long)position + l1);
        return l1;
    }

    public final int skipBytes(int i) throws IOException
    {
        int j = 0;
        j = dataIn.skipBytes(i);
        if(counting)
            position += j;
        return j;
        
    }

    /**
     * Sets errorMessage once per class load; blockStream uses it when no saved block covers an
     * offset.
     */
    static
    {
        char ac[] = "".toCharArray();
        for (int i = 0; i < ac.length; i++)
        {
            switch (i % 5)
            {
            case 0:
                ac[i] ^= 'b';
                break;
            case 1:
                ac[i] ^= '\022';
                break;
            case 2:
                ac[i] ^= '\026';
                break;
            case 3:
                ac[i] ^= '\177';
                break;
            default:
                ac[i] ^= '\\';
                break;
            }
        }
        errorMessage = new String(ac).intern();
    }
}
