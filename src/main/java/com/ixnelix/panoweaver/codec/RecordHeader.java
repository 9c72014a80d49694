package com.ixnelix.panoweaver.codec;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class RecordHeader {
    short kind;
    int length;

    RecordHeader() {
    }

    RecordHeader(short kind, int length) {
        this.kind = kind;
        this.length = length;
    }

    /**
     * Set the length field of the header.
     *
     * @param length length of the record data attached to the header.
     */
    public void setLength(int length) {
        this.length = length;
    }

    /**
     * Read the header fields from the input stream.
     *
     * @param stream input stream to read the values from.
     * @throws IOException
     */
    void read(DataInputStream stream) throws IOException {
        this.kind = stream.readShort();
        this.length = stream.readInt();
    }

    /**
     * Get the size in bytes required to encode a record header.
     *
     * @return size of a record header in bytes.
     */
    static int getSize() {
        return 6;
    }

    /**
     * Write the field values of the header to the output stream.
     *
     * @param stream output stream to write values to.
     * @throws IOException
     */
    void write(DataOutputStream stream) throws IOException {
        stream.writeShort(this.kind);
        stream.writeInt(this.length);
    }
}
