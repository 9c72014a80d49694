/*
 * Holds a handler box: five ints after the flags, then a length-prefixed name. The two-string
 * constructor turns the type and subtype names into ints with PanoIo.stringToInt.
 */
package com.ixnelix.panoweaver.publish.format.blocks;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The handler reference of a media or of its data: component type and subtype.
 */
public class Source extends Box2 {

    byte flags;
    byte[] reserved = new byte[3];
    int componentType;
    int componentSubtype;
    int manufacturer;
    int componentFlags;
    int componentMask;
    String name = "";

    int getSize() {
        // Counts 32 fixed bytes, one prefix byte and one byte per name character, so an empty name
        // gives 33.
        return 33 + name.length();
    }

    void readContent(DataInputStream in) throws IOException {
        flags = in.readByte();
        in.readFully(reserved);
        componentType = in.readInt();
        componentSubtype = in.readInt();
        manufacturer = in.readInt();
        componentFlags = in.readInt();
        componentMask = in.readInt();
        // Skips whatever follows the first 32 bytes instead of parsing it; readContent never
        // assigns name, so name keeps its current value.
        in.skipBytes(getLength() - 32);
    }

    void writeContent(DataOutputStream out) throws IOException {
        out.writeByte(flags);
        out.write(reserved);
        out.writeInt(componentType);
        out.writeInt(componentSubtype);
        out.writeInt(manufacturer);
        out.writeInt(componentFlags);
        out.writeInt(componentMask);
        PanoIo.writePrefixedString(out, name);
    }

    // --- Constructors ---

    Source() {
        super("");
    }

    Source(String type, String subtype) {
        this();
        componentType = PanoIo.stringToInt(type);
        componentSubtype = PanoIo.stringToInt(subtype);
    }
}
