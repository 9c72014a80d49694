/*
 * Represents the file-wide header box. readContent and writeContent walk the same fixed sequence:
 * flags, five ints, volume, padding, a nine-int matrix, six time ints and the next track id.
 * getSize reports the matching constant. The constructor stamps both times from PanoIo.timestamp
 * and sets the playback defaults.
 */
package com.ixnelix.panoweaver.publish.format.blocks;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The header of the whole file: times, time scale, duration, rate, volume,
 * the display matrix and the id the next track would get.
 */
public class MatrixBox extends Box2 {

    byte flags;
    byte[] reserved = new byte[3];
    int createdTime;
    int modifiedTime;
    int timeScale;
    int duration;
    int rate;                                       // 16.16 fixed point
    short volume;                                   // 8.8 fixed point
    byte[] padding = new byte[10];
    int[] matrix = new int[9];                      // 3x3 matrix
    int[] times = new int[6];                       // preview, poster, selection and current times
    int nextTrack;

    int getSize() {
        // 8 box header + 4 flags and reserved + 5 × 4 ints + 2 volume + 10 padding + 36 matrix +
        // 24 times + 4 next track = 108. Change this if a field or array length changes.
        return 108;
    }

    void readContent(DataInputStream in) throws IOException {
        flags = in.readByte();
        in.readFully(reserved);
        createdTime = in.readInt();
        modifiedTime = in.readInt();
        timeScale = in.readInt();
        duration = in.readInt();
        rate = in.readInt();
        volume = in.readShort();
        in.readFully(padding);
        for (int i = 0; i < matrix.length; i++) {
            matrix[i] = in.readInt();
        }
        for (int i = 0; i < times.length; i++) {
            times[i] = in.readInt();
        }
        nextTrack = in.readInt();
    }

    void writeContent(DataOutputStream out) throws IOException {
        out.writeByte(flags);
        out.write(reserved);
        out.writeInt(createdTime);
        out.writeInt(modifiedTime);
        out.writeInt(timeScale);
        out.writeInt(duration);
        out.writeInt(rate);
        out.writeShort(volume);
        out.write(padding);
        for (int i = 0; i < matrix.length; i++) {
            out.writeInt(matrix[i]);
        }
        for (int i = 0; i < times.length; i++) {
            out.writeInt(times[i]);
        }
        out.writeInt(nextTrack);
    }

    // --- Constructors ---

    MatrixBox() {
        super("");
        createdTime = PanoIo.timestamp();
        modifiedTime = PanoIo.timestamp();
        timeScale = 600;
        // At a time scale of 600 units per second, a duration of 3600 units is six seconds.
        duration = 3600;
        // 0x10000 is 1.0 in 16.16 fixed point, and 0x100 is 1.0 in 8.8.
        rate = 0x10000;
        volume = 0x100;
        // The loops over matrix and times use their array lengths, so those lengths fix 36 and 24
        // of the 108 bytes.
        PanoIo.setIdentity(matrix);
        nextTrack = 4;
    }
}
