/*
 * Stand-in for the Jimi-like copy's PackBits run-length coder (a count byte n: n + 1
 * literal bytes for n >= 0, one byte repeated 1 - n times for -127 <= n <= -1).
 */
package com.sun.image.codec;

public class PackBitsDecoder {

    // Encodes the whole source; returns the number of bytes written
    public static short encode(byte[] source, byte[] target) {
        int in = 0;
        int out = 0;
        while (in < source.length) {
            int run = 1;
            while (in + run < source.length && run < 128 && source[in + run] == source[in]) {
                run++;
            }
            if (run > 1) {
                target[out++] = (byte) (1 - run);
                target[out++] = source[in];
                in += run;
                continue;
            }
            int start = in;
            while (in < source.length && in - start < 128
                    && (in + 1 >= source.length || source[in + 1] != source[in])) {
                in++;
            }
            if (in == start) {
                in++;
            }
            target[out++] = (byte) (in - start - 1);
            System.arraycopy(source, start, target, out, in - start);
            out += in - start;
        }
        return (short) out;
    }

    public static void decodeRow(byte[] packed, byte[] row) {
        unpackRun(packed, packed.length, row);
    }

    // Decodes length packed bytes, or until the row is full
    public static void unpackRun(byte[] packed, int length, byte[] row) {
        int in = 0;
        int out = 0;
        while (in < length && out < row.length) {
            int n = packed[in++];
            if (n >= 0) {
                System.arraycopy(packed, in, row, out, n + 1);
                in += n + 1;
                out += n + 1;
            } else if (n != -128) {
                java.util.Arrays.fill(row, out, out + 1 - n, packed[in++]);
                out += 1 - n;
            }
        }
    }

    // The same with 16-bit big-endian units, into one int a unit
    public static void unpackShorts(byte[] packed, int[] row) {
        int in = 0;
        int out = 0;
        while (out < row.length) {
            int n = packed[in++];
            if (n >= 0) {
                for (int i = 0; i <= n; i++, in += 2) {
                    row[out++] = (packed[in] & 0xff) << 8 | packed[in + 1] & 0xff;
                }
            } else if (n != -128) {
                int value = (packed[in] & 0xff) << 8 | packed[in + 1] & 0xff;
                in += 2;
                for (int i = 0; i < 1 - n; i++) {
                    row[out++] = value;
                }
            }
        }
    }
}
