/*
 * Static helpers serialize image-coding segments into ps.out, reading the sizes, tables and
 * components held in a ProtocolState. Each segment starts with 0xFF and a tag byte, and most are
 * followed by a two-byte big-endian length that counts itself. writeHeader emits a start tag, each
 * referenced 64-entry table and a frame section. writeTables emits each scan component's DC and AC
 * tables, then the scan header. writeRaw copies caller bytes, and finish writes an end tag and
 * flushes. Each HuffmanTable's ready flag persists across calls, and I/O failures are rethrown as
 * UncheckedIOException.
 */
package com.sun.encoding.writer;

import java.io.IOException;
import java.io.UncheckedIOException;

public class ProtocolWriter {

    static final short SLOT_COUNT = 4;
    static final short SLOT_SIZE = 8;
    static final short PAGE_SHIFT = 4;
    public static final byte TAG_C0 = -64;
    public static final byte TAG_C1 = -63;
    public static final byte TAG_C2 = -62;
    public static final byte TAG_C3 = -61;
    public static final byte TAG_C5 = -59;
    public static final byte TAG_C6 = -58;
    public static final byte TAG_C7 = -57;
    public static final byte TAG_C8 = -56;
    public static final byte TAG_C9 = -55;
    public static final byte TAG_CA = -54;
    public static final byte TAG_CB = -53;
    public static final byte TAG_CD = -51;
    public static final byte TAG_CE = -50;
    public static final byte TAG_CF = -49;
    public static final byte TAG_C4 = -60;
    public static final byte TAG_CC = -52;
    public static final byte TAG_D0 = -48;
    public static final byte TAG_D1 = -47;
    public static final byte TAG_D2 = -46;
    public static final byte TAG_D3 = -45;
    public static final byte TAG_D4 = -44;
    public static final byte TAG_D5 = -43;
    public static final byte TAG_D6 = -42;
    public static final byte TAG_D7 = -41;
    public static final byte TAG_D8 = -40;
    public static final byte TAG_D9 = -39;
    public static final byte TAG_DA = -38;
    public static final byte TAG_DB = -37;
    public static final byte TAG_DC = -36;
    public static final byte TAG_DD = -35;
    public static final byte TAG_DE = -34;
    public static final byte TAG_DF = -33;
    public static final byte TAG_E0 = -32;
    public static final byte TAG_EF = -17;
    public static final byte TAG_F0 = -16;
    public static final byte TAG_FD = -3;
    public static final byte TAG_FE = -2;
    public static final byte TAG_TRUE = 1;
    public static final byte TAG_FALSE = 0;
    /**
     * Holds two fragments that writeTable joins around a table index to build the text it sends to
     * ErrorLog.
     */
    private static String messages[];

    // The message texts are stored XOR-masked and unmasked once here.
    static {
        String strings[] = new String[2];
        char ac[] = "".toCharArray();
        // The key cycles with k % 5; for example, k = 6 gives 6 % 5 = 1 and key 126.
        int k = 0;
        while (k < ac.length) {
            int key;
            switch (k % 5) {
            case 0:
                key = 102;
                break;

            case 1:
                key = 126;
                break;

            case 2:
                key = 127;
                break;

            case 3:
                key = 50;
                break;

            default:
                key = 62;
                break;
            }
            ac[k] ^= key;
            k++;
        }

        strings[0] = (new String(ac)).intern();
        ac = "".toCharArray();
        k = 0;
        while (k < ac.length) {
            int key;
            switch (k % 5) {
            case 0:
                key = 102;
                break;

            case 1:
                key = 126;
                break;

            case 2:
                key = 127;
                break;

            case 3:
                key = 50;
                break;

            default:
                key = 62;
                break;
            }
            ac[k] ^= key;
            k++;
        }

        strings[1] = (new String(ac)).intern();
        messages = strings;
    }

    public ProtocolWriter() {
    }

    /**
     * Writes only the low 16 bits, high byte first; 0x1234 becomes 0x12 then 0x34, and higher bits
     * are dropped.
     */
    static void writeInt(ProtocolState ps, int i) {
        writeByte(ps, i >> 8 & 0xff);
        writeByte(ps, i & 0xff);
    }

    static void writeByte(ProtocolState ps, int i) {
        try {
            ps.out.writeByte(i);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static void writeBytes(ProtocolState ps, byte par0[], int len) {
        try {
            ps.out.write(par0, 0, len);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * The flag selects the AC table array over the DC array, and i is the index into it. The byte
     * written after the length is that index, plus 16 for AC tables. A table whose ready flag is
     * set is skipped, so each table object is emitted at most once.
     */
    static void writeTable(ProtocolState ps, int i, boolean flag) {
        HuffmanTable hd;
        if (flag) {
            hd = ps.acTables[i];
            // AC tables are sent with the table class bit set
            i += 16;
        } else {
            hd = ps.dcTables[i];
        }
        if (hd == null)
            ErrorLog.report((new StringBuffer(messages[0])).append(i).append(messages[1]).toString());
        if (hd.ready)
            return;
        writeTag(ps, ProtocolWriter.TAG_C4);
        int n = 0;
        // bitCounts is read from index 1 through 16, so index 0 is never written. The sum n is the
        // number of symbols that follow.
        for (int length = 1; length <= 16; length++)
            n += hd.bitCounts[length];

        // The length covers its own 2 bytes, the 1 id byte, the 16 counts and the n symbols; for
        // example, n = 12 gives 31.
        writeInt(ps, n + 2 + 1 + 16);
        writeByte(ps, i);
        for (int k = 1; k <= 16; k++)
            writeByte(ps, hd.bitCounts[k]);

        for (int k = 0; k < n; k++)
            writeByte(ps, hd.symbols[k]);

        hd.ready = true;
    }

    /**
     * Length 67 is 2 length bytes, 1 id byte and 64 entries. The table index i doubles as the id
     * byte.
     */
    static void writeRow(ProtocolState ps, int i) {
        writeTag(ps, ProtocolWriter.TAG_DB);
        writeInt(ps, 67);
        writeByte(ps, i);
        for (int n = 0; n < 64; n++)
            writeByte(ps, ps.quantTables[i][n]);
    }

    public static void writeHeader(ProtocolState ps) {
        short flag[] = new short[4];
        writeTag(ps, ProtocolWriter.TAG_D8);
        int k;
        for (k = 0; k < 4; k++)
            flag[k] = 0;

        // Marks every table referenced by a component, so a table shared by several components is
        // written only once. Any quantTable index outside 0 to 3 would overflow this four-slot
        // array.
        for (k = 0; k < ps.componentCount; k++)
            flag[ps.components[k].quantTable] = 1;

        for (k = 0; k < 4; k++)
            if (flag[k] != 0)
                writeRow(ps, k);

        // baseline is fixed at 1, so the header always ends with a TAG_C0 section.
        short baseline = 1;
        if (baseline == 0) {
            writeSection(ps, ProtocolWriter.TAG_C1);
            return;
        }
        writeSection(ps, ProtocolWriter.TAG_C0);
    }

    /**
     * Must come after all other output, since it closes the stream with the end tag and flushes
     * buffered bytes.
     */
    public static void finish(ProtocolState ps) {
        writeTag(ps, ProtocolWriter.TAG_D9);
        try {
            ps.out.flush();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void writeRaw(ProtocolState ps, byte par0[], int len) {
        writeBytes(ps, par0, len);
    }

    /**
     * The byte tag is widened with sign extension, so TAG_C0 arrives as -64, whose low eight bits
     * are 0xC0.
     */
    static void writeTag(ProtocolState ps, byte tag) {
        writeByte(ps, 255);
        writeByte(ps, (int) tag);
    }

    /**
     * Tables are written before writeLinks, so they precede the scan header that refers to them.
     */
    public static void writeTables(ProtocolState ps) {
        for (int i = 0; i < ps.scanCount; i++) {
            writeTable(ps, ps.scanComponents[i].dcTable, false);
            writeTable(ps, ps.scanComponents[i].acTable, true);
        }

        writeLinks(ps);
    }

    /**
     * Length is 8 fixed bytes plus 3 per component; for example, 3 components give 17.
     */
    static void writeSection(ProtocolState ps, byte tag) {
        writeTag(ps, tag);
        writeInt(ps, 8 + 3 * ps.componentCount);
        writeByte(ps, ps.precision);
        writeInt(ps, ps.height);
        writeInt(ps, ps.width);
        writeByte(ps, ps.componentCount);
        for (int l = 0; l < ps.componentCount; l++) {
            writeByte(ps, ps.components[l].componentId);
            int j = ps.components[l].hSampling;
            // Packs horizontal sampling into the high nibble and vertical into the low; for
            // example, 2 and 1 give 0x21.
            writeByte(ps, (j << 4) + ps.components[l].vSampling);
            writeByte(ps, ps.components[l].quantTable);
        }
    }

    /**
     * Length is 6 plus 2 per scan component. Each component's DC and AC table indexes are packed
     * as high and low nibbles of one byte.
     */
    static void writeLinks(ProtocolState ps) {
        writeTag(ps, ProtocolWriter.TAG_DA);
        writeInt(ps, 6 + 2 * ps.scanCount);
        writeByte(ps, ps.scanCount);
        for (int j = 0; j < ps.scanCount; j++) {
            writeByte(ps, ps.scanComponents[j].componentId);
            int k = ps.scanComponents[j].dcTable;
            writeByte(ps, (k << 4) + ps.scanComponents[j].acTable);
        }

        // The scan header always ends with the fixed bytes 0, 63 and 0.
        writeByte(ps, 0);
        writeByte(ps, 63);
        writeByte(ps, 0);
    }

}
