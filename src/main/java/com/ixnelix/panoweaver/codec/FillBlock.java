/*
 * Writes a format code short, then three planes, each a zero short followed by width*height bytes
 * of 255; a 2 by 3 block takes 2 + 3 × 8 = 26 bytes.
 */
package com.ixnelix.panoweaver.codec;

import java.io.DataOutputStream;

class FillBlock {
    int width;
    int height;
    private short formatCode;

    public FillBlock(int width, int height) {
        this.width = width;
        this.height = height;
    }

    void write(DataOutputStream stream) throws Exception {
        int count = this.width * this.height;
        stream.writeShort(this.formatCode);
        for (int plane = 0; plane < 3; plane++) {
            stream.writeShort(0);
            for (int index = 0; index < count; index++) {
                stream.writeByte(255);
            }
        }
    }
}
