/*
 * Reads a color palette from a little-endian stream into three parallel byte arrays, taking blue,
 * green, then red for each entry. The entry count comes from the header object and a negative
 * count is rejected. The arrays start at no more than 256 entries and grow on demand up to the
 * count, so a large declared count is not allocated up front.
 */
package com.sun.a.a.b.e;

import com.sun.image.codec.LittleEndianInputStream;

import java.io.IOException;
import java.util.Arrays;

public class a_2
{

    public a_2(LittleEndianInputStream in, b_2 info)
        throws IOException
    {
        int flag = b_2.S;
        count = info.P;
        if (count < 0)
            throw new IOException("Invalid palette size: " + count);
        int capacity = Math.min(count, 256);
        reds = new byte[capacity];
        greens = new byte[capacity];
        blues = new byte[capacity];
        // with the flag set reading starts past the last entry
        int i = count;
        if (flag == 0)
        {
            if (i <= 0)
                return;
            i = 0;
        }
        while (i < count)
        {
            if (i == blues.length)
            {
                blues = grow(blues, count);
                greens = grow(greens, count);
                reds = grow(reds, count);
            }
            blues[i] = in.readByte();
            greens[i] = in.readByte();
            reds[i] = in.readByte();
            // With the flag at zero, a fourth byte per entry is read and dropped when R is 3 or 4.
            if (flag == 0 && (info.R == 3 || info.R == 4))
                in.readByte();
            i++;
        }
    }

    private static byte[] grow(byte[] entries, int max)
    {
        // For example, with count 300 a full 256-entry array grows to min(512, 300) = 300, and an
        // empty array grows to 1.
        long size = Math.max(1L, (long) entries.length * 2);
        return Arrays.copyOf(entries, (int) Math.min(size, max));
    }

    int count;
    byte reds[];
    byte greens[];
    byte blues[];
}
