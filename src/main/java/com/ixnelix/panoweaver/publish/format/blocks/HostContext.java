/*
 * Holds an edit list box: one flags byte, three reserved bytes, an edit count, then one
 * FrameHeader per edit, read and written in that order. The default constructor starts with a
 * single edit.
 */
package com.ixnelix.panoweaver.publish.format.blocks;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The edit list of a track: one FrameHeader (duration, media time, rate) per edit.
 */
public class HostContext extends Box2 {

    byte flags;
    byte[] reserved = new byte[3];
    FrameHeader[] edits;

    int getSize() {
        // 8-byte box header, 4 flag and reserved bytes and the 4-byte count make 16, plus 12 per
        // edit; the default single edit gives 28.
        return 16 + 12 * edits.length;
    }

    void readContent(DataInputStream in) throws IOException {
        flags = in.readByte();
        in.readFully(reserved);
        // The array is sized by the count taken from the stream, so edits always matches what was
        // read.
        edits = new FrameHeader[in.readInt()];
        for (int i = 0; i < edits.length; i++) {
            edits[i] = new FrameHeader(this);
            edits[i].readFrom(in);
        }
    }

    void writeContent(DataOutputStream out) throws IOException {
        out.writeByte(flags);
        out.write(reserved);
        out.writeInt(edits.length);
        for (int i = 0; i < edits.length; i++) {
            edits[i].writeTo(out);
        }
    }

    // --- Constructors ---

    HostContext() {
        super("");
        edits = new FrameHeader[] { new FrameHeader(this) };
    }
}
