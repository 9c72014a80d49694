/*
 * Wraps an output stream as a DataOutput and keeps in written the number of bytes sent through it.
 * Every method writes straight to out and adds its own byte count, so overriding one write method
 * does not change the others. Multi-byte numbers go out low byte first, unlike
 * java.io.DataOutputStream, while writeChars sends each char high byte first.
 */
package com.sun.image.codec;

import java.io.DataOutput;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class CountingDataOutputStream extends FilterOutputStream implements DataOutput
{

    public CountingDataOutputStream(OutputStream outputstream)
    {
        super(outputstream);
        // Counting starts at zero whatever the wrapped stream already holds.
        written = 0;
    }

    @Override
    public void flush() throws IOException
    {
        out.flush();
    }

    public final int getWritten()
    {
        return written;
    }

    @Override
    public synchronized void write(int i) throws IOException
    {
        // out.write keeps only the low eight bits of i, so exactly one byte is counted.
        out.write(i);
        written++;
    }

    @Override
    public synchronized void write(byte abyte0[], int i, int j) throws IOException
    {
        out.write(abyte0, i, j);
        // The count grows only after out.write returns, so an IOException leaves it unchanged.
        written += j;
    }

    public final void writeBoolean(boolean flag) throws IOException
    {
        out.write(flag ? 1 : 0);
        written++;
    }

    public final void writeByte(int i) throws IOException
    {
        out.write(i);
        written++;
    }

    public final void writeBytes(String s) throws IOException
    {
        int i = s.length();
        // Casting to byte keeps each char's low eight bits, so "AB" writes two bytes and adds 2.
        for (int ii = 0; ii < i; ii++)
            out.write((byte) s.charAt(ii));
        written += i;
    }

    public final void writeChar(int i) throws IOException
    {
        // Low byte first: 0x1234 is written as 0x34 then 0x12.
        out.write(i & 0xff);
        out.write(i >>> 8 & 0xff);
        written += 2;
    }

    public final void writeChars(String s) throws IOException
    {
        int i = s.length();
        for (int ii = 0; ii < i; ii++)
        {
            int j = s.charAt(ii);
            // High byte first, the reverse of writeChar, so the same char differs in byte order
            // between the two methods.
            out.write(j >>> 8 & 0xff);
            out.write(j & 0xff);
        }
        written += 2 * i;
    }

    public final void writeDouble(double d) throws IOException
    {
        // Goes through writeLong, so a double counts as eight little-endian bytes; writeFloat
        // likewise goes through writeInt.
        writeLong(Double.doubleToLongBits(d));
    }

    public final void writeFloat(float f) throws IOException
    {
        writeInt(Float.floatToIntBits(f));
    }

    public final void writeInt(int i) throws IOException
    {
        // 0x01020304 is written as 04 03 02 01 and adds 4.
        out.write(i & 0xff);
        out.write(i >>> 8 & 0xff);
        out.write(i >>> 16 & 0xff);
        out.write(i >>> 24 & 0xff);
        written += 4;
    }

    public final void writeLong(long l) throws IOException
    {
        // Same low-byte-first order as writeInt, over eight bytes.
        out.write((int)l & 0xff);
        out.write((int)(l >>> 8) & 0xff);
        out.write((int)(l >>> 16) & 0xff);
        out.write((int)(l >>> 24) & 0xff);
        out.write((int)(l >>> 32) & 0xff);
        out.write((int)(l >>> 40) & 0xff);
        out.write((int)(l >>> 48) & 0xff);
        out.write((int)(l >>> 56) & 0xff);
        written += 8;
    }

    public final void writeShort(int i) throws IOException
    {
        out.write(i & 0xff);
        out.write(i >>> 8 & 0xff);
        written += 2;
    }

    public final void writeUTF(String s) throws IOException
    {
    }

    /**
     * An int, so counting wraps after 2^31 - 1 bytes.
     */
    protected int written;
}
