package com.ixnelix.panoweaver.codec;

import java.io.DataOutputStream;

class DataBlock {
    private int count;
    private byte[] data = new byte[0];

    /**
     * Write the field values of the data block to the output stream.
     *
     * @param stream stream to write values into.
     * @throws Exception
     */
    void write(DataOutputStream stream) throws Exception {
        stream.writeInt(this.count);
        stream.write(this.data);
    }
}
