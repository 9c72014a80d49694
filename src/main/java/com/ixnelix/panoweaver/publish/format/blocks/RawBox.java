package com.ixnelix.panoweaver.publish.format.blocks;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A box whose content is kept as raw bytes, whatever its type.
 */
public class RawBox extends Box2 {

    int getSize() {
        return 8 + (data == null ? 0 : data.length);
    }

    void readContent(DataInputStream in) throws IOException {
        data = new byte[getLength() - 8];
        in.readFully(data);
    }

    void writeContent(DataOutputStream out) throws IOException {
        if (data != null) {
            out.write(data);
        }
    }
}
