/*
 * Represents one payload unit. It is backed by a byte array, a file, a Box2 entry, a RecordHeader,
 * or an offset and length range filled later from a file. getLength and writeTo test the sources
 * in the same order (bytes, file, entry, source), so the size reported for a block matches what it
 * writes.
 */
package com.ixnelix.panoweaver.publish.format.blocks;

import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class DataBlock {
    /**
     * Used only by range blocks; length is the byte count readFrom loads.
     */
    int offset,flags,length;
    byte[] bytes;
    File file;
    Box2 entry;
    RecordHeader source;
    DataBlock(Box2 entry) {
        this.entry = entry;
    }
    DataBlock(String name) {
        this.file = new File(name);
    }
    DataBlock(byte[] bytes) {
        this.bytes = bytes;
    }
    DataBlock(RecordHeader source) {
        this.source = source;
    }
    DataBlock(int offset, int flags, int length) {
        this.offset = offset;
        this.flags = flags;
        this.length = length;
    }
    /**
     * The file length is cast to int. A range block reports 0 until readFrom gives it bytes.
     */
    int getLength() {
        if (bytes != null) {
            return bytes.length;
        }
        if (file != null) {
            return (int)file.length();
        }
        if (entry != null) {
            return entry.getSize();
        }
        return (source == null ? 0 : source.size());
    }
    void writeTo(DataOutputStream out) throws IOException {
        if (bytes != null) {
            out.write(bytes);
            return;
        }
        if (file != null) {
            // Reads the whole file into memory when the block is written, so the file must still
            // exist and keep the size measured during layout.
            out.write(PanoIo.readFile(file.getAbsolutePath()));
            return;
        }
        if (entry != null) {
            entry.write(out); return;
        }
        if (source == null) {
            return;
        }
        source.writeTo(out);
    }
    /**
     * Replaces any existing byte array with length bytes read from offset, after which getLength
     * reports that length.
     */
    void readFrom(RandomAccessFile in) throws Exception {
        bytes = new byte[length];
        in.seek(offset);
        in.read(bytes);
    }
}
