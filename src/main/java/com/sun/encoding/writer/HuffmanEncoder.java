/*
 * Huffman-codes quantized blocks into a byte stream. initEncoding builds canonical code words for
 * each component's tables and clears the DC predictors. encodeBlocks then replaces each block's DC
 * with a difference and calls encodeBlock, which emits category codes and amplitude bits through
 * writeBits. writeBits packs bits into an accumulator that persists across calls and writes out
 * whole bytes. finishEncoding pads the last byte and flushes the output.
 */
package com.sun.encoding.writer;

import java.io.IOException;
import java.io.UncheckedIOException;

public class HuffmanEncoder {

    byte[] buffer;
    int position;
    /**
     * Pending bits, left-aligned from bit 23 downward; bitCount is their number, and it stays
     * below 8 between calls.
     */
    int bitBuffer;
    int bitCount;
    final static short BYTE_BITS = 8;

    void encodeBlock(ProtocolState state, int coefficients[], HuffmanTable dcTable, HuffmanTable acTable) {
        // DC coefficient: size category followed by the amplitude bits
        int value = coefficients[0];
        // For a negative value, the decrement gives the one's-complement form whose low size bits
        // are written; for example, -5 has size 3 and becomes -6, whose low bits are 010.
        int magnitude = value;
        if (magnitude < 0) {
            magnitude = -magnitude;
            value--;
        }
        // size is the bit count of the magnitude; a zero DC difference has size 0 and sends only
        // its code.
        int size = 0;
        while (magnitude != 0) {
            size++;
            magnitude >>= 1;
        }
        writeBits(state, dcTable.codeWords[size], dcTable.codeSizes[size]);
        if (size != 0) {
            writeBits(state, (short) value, size);
        }

        // AC coefficients: run length / size symbols
        int runCount = 0;
        for (int index = 1; index < 64; index++) {
            value = coefficients[index];
            if (value == 0) {
                runCount++;
                continue;
            }
            // runs longer than 15 zeros are written as ZRL symbols
            while (runCount > 15) {
                // Symbol 240 stands for sixteen zeros; for example, a run of 20 before a value
                // writes one such symbol and leaves a run of 4.
                writeBits(state, acTable.codeWords[240], acTable.codeSizes[240]);
                runCount -= 16;
            }
            magnitude = value;
            if (magnitude < 0) {
                magnitude = -magnitude;
                value--;
            }
            size = 1;
            while ((magnitude >>= 1) != 0) {
                size++;
            }
            // For example, 3 zeros followed by a magnitude of 2 (size 2) give symbol 50, or 0x32.
            int symbol = (runCount << 4) + size;
            writeBits(state, acTable.codeWords[symbol], acTable.codeSizes[symbol]);
            writeBits(state, (short) value, size);
            runCount = 0;
        }
        // end of block
        if (runCount > 0) {
            // Symbol 0 ends the block early; it is skipped when coefficient 63 is nonzero, because
            // runCount is then zero.
            writeBits(state, acTable.codeWords[0], acTable.codeSizes[0]);
        }
    }
    
    void flushBits(final ProtocolState state) {
        // Seven one bits complete any partial byte; if no bits were pending, they stay below a
        // byte and the reset discards them.
        this.writeBits(state, 127, 7);
        this.bitCount = (this.bitBuffer = 0);
    }
    
    public void finishEncoding(final ProtocolState state) {
        // Bits are padded out first so that the final byte is written before the stream is
        // flushed.
        this.flushBits(state);
        this.flush(state);
    }
    
    void encodeBlocks(final ProtocolState state, final int[][] array) {
        for (short value = 0; value < state.scanComponentCount; value++) {
            final short index = state.blockComponents[value];
            final ComponentInfo componentInfo = state.components[index];
            final int n = array[value][0];
            // DC values are coded as the difference to the previous block
            array[value][0] -= state.lastDcValues[index];
            state.lastDcValues[index] = n;
            this.encodeBlock(state, array[value], state.dcTables[componentInfo.dcTable], state.acTables[componentInfo.acTable]);
        }
    }

    void flush(ProtocolState state) {
        try {
            state.out.flush();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    void buildCodes(HuffmanTable huffmanTable) {
        // Room for 256 lengths plus the zero sentinel that stops the loops below.
        byte[] codeLengths = new byte[257];
        short[] codes = new short[257];
        int count = 0;
        // bitCounts[length] is the number of codes of each length from 1 to 16; index 0 is not
        // read.
        for (int length = 1; length <= 16; length++) {
            for (int n = 1; n <= huffmanTable.bitCounts[length]; n++) {
                codeLengths[count++] = (byte) length;
            }
        }
        codeLengths[count] = 0;
        int total = count;

        short code = 0;
        int currentLength = codeLengths[0];
        int index = 0;
        // Canonical codes: with one 2-bit code and two 3-bit codes, the results are 00, then 010
        // and 011, because the code doubles at each length step.
        while (codeLengths[index] != 0) {
            while (codeLengths[index] == currentLength) {
                codes[index++] = code;
                code++;
            }
            code <<= 1;
            currentLength++;
        }

        // Clearing the sizes first leaves size 0 for symbols absent from the table, and writeBits
        // reports such a zero length.
        for (int i = 0; i < huffmanTable.codeSizes.length; i++) {
            huffmanTable.codeSizes[i] = 0;
        }
        for (int i = 0; i < total; i++) {
            huffmanTable.codeWords[huffmanTable.symbols[i]] = codes[i];
            huffmanTable.codeSizes[huffmanTable.symbols[i]] = (short) codeLengths[i];
        }
    }

    void writeBits(ProtocolState state, int bits, final int length) {
        int pending = this.bitCount;
        if (length == 0) {
            ErrorLog.report(strings[0]);
        }
        // The new bits go just below the pending ones; for example, with 3 pending bits, 5 new
        // bits shift left by 16 into bits 20..16, and one byte is emitted. Pending plus length
        // must stay within 24, which codes of at most 16 bits keep.
        int masked = bits & (1 << length) - 1;
        pending += length;
        int accumulator = masked << 24 - pending | this.bitBuffer;
        while (pending >= 8) {
            final int nextByte = accumulator >> 16 & 0xFF;
            this.writeByte(state, nextByte);
            // a 0xFF byte is followed by a stuffed zero byte
            if (nextByte == 255) {
                this.writeByte(state, 0);
            }
            accumulator <<= 8;
            pending -= 8;
        }
        this.bitBuffer = accumulator;
        this.bitCount = pending;
    }
    
    void initEncoding(final ProtocolState state) {
        this.bitCount = (this.bitBuffer = 0);
        // A table shared by several components is rebuilt once per component, with the same
        // result.
        for (short index = 0; index < state.componentCount; index++) {
            final ComponentInfo componentInfo = state.components[index];
            if (state.dcTables[componentInfo.dcTable] == null || state.acTables[componentInfo.acTable] == null) {
                ErrorLog.report(HuffmanEncoder.strings[1]);
            }
            this.buildCodes(state.dcTables[componentInfo.dcTable]);
            this.buildCodes(state.acTables[componentInfo.acTable]);
            // Each component's DC predictor starts at 0, so the first block sends its DC value
            // unchanged.
            state.lastDcValues[index] = 0;
        }
    }

    public void writeByte(ProtocolState state, int value) {
        try {
            state.out.writeByte(value);
        } catch (IOException ioexception) {
            throw new UncheckedIOException(ioexception);
        }
        return;
    }

    private static String[] strings;
    
    static {
        final String[] strings = new String[2];
        strings[0] = decode("");
        strings[1] = decode("");
        HuffmanEncoder.strings = strings;
    }

    /**
     * XORs each character with a mask chosen by its position modulo 5, then interns the result.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 31;
                    break;
                case 1:
                    mask = 1;
                    break;
                case 2:
                    mask = 105;
                    break;
                case 3:
                    mask = 80;
                    break;
                default:
                    mask = 127;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }
}
