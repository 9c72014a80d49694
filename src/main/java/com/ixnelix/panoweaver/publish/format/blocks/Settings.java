/*
 * Holds the media header box: flags, three reserved bytes, four ints and two shorts, read and
 * written in that order. The constructor stamps both times and sets 600 time units with a 3600
 * duration, the same defaults MatrixBox uses.
 */
package com.ixnelix.panoweaver.publish.format.blocks;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The media header of a track: times, time scale, duration, language and quality.
 */
public class Settings extends Box2 {

    byte flags;
    byte[] reserved = new byte[3];
    int createdTime;
    int modifiedTime;
    int timeScale;
    int duration;
    short language;
    short quality;

    int getSize() {
        // 8 box header + 4 flags and reserved + 4 × 4 ints + 2 × 2 shorts = 32.
        return 32;
    }

    void readContent(DataInputStream in) throws IOException {
        flags = in.readByte();
        in.readFully(reserved);
        createdTime = in.readInt();
        modifiedTime = in.readInt();
        timeScale = in.readInt();
        duration = in.readInt();
        language = in.readShort();
        quality = in.readShort();
    }

    void writeContent(DataOutputStream out) throws IOException {
        out.writeByte(flags);
        out.write(reserved);
        out.writeInt(createdTime);
        out.writeInt(modifiedTime);
        out.writeInt(timeScale);
        out.writeInt(duration);
        out.writeShort(language);
        out.writeShort(quality);
    }

    // --- Constructors ---

    Settings() {
        super("");
        createdTime = PanoIo.timestamp();
        modifiedTime = PanoIo.timestamp();
        timeScale = 600;
        duration = 3600;
    }
}
