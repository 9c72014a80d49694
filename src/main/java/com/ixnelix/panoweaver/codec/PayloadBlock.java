/*
 * Writes a four-byte count followed by the data bytes, which start out empty.
 */
package com.ixnelix.panoweaver.codec;

import java.io.DataOutputStream;

class PayloadBlock {
    private int count;
    private byte[] data = new byte[0];

    void write(DataOutputStream stream) throws Exception {
        stream.writeInt(this.count);
        stream.write(this.data);
    }
}
