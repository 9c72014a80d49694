/*
 * Checks that blocks read all of their content from a stream that delivers at most two bytes per
 * read call. After reading, the stream must sit at the next block. Each test writes one
 * length-prefixed block, then the marker 42, reads the block, and then reads the marker back.
 */
package com.ixnelix.panoweaver.publish.format.blocks;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;

import org.junit.jupiter.api.Test;

class BoxReadTest {

    // a stream that hands out at most two bytes a call, as a network or buffered stream may
    static DataInputStream trickle(ByteArrayOutputStream file) {
        return new DataInputStream(new FilterInputStream(new ByteArrayInputStream(file.toByteArray())) {
            public int read(byte[] b, int off, int len) throws IOException {
                // Only the bulk read is capped, so one call may return fewer bytes than asked. A
                // reader that relies on a single call to fill its buffer would get only part of
                // the content.
                return super.read(b, off, Math.min(len, 2));
            }
        });
    }

    @Test
    void aRawBoxDeliveredInPiecesIsReadWholeAndTheNextBoxStartsAfterIt() throws Exception {
        byte[] content = {1, 2, 3, 4, 5, 6};
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(file);
        // The size field counts the whole block: 8 header bytes for size and type plus 6 content
        // bytes gives 14.
        out.writeInt(8 + content.length);
        out.writeBytes("wxyz");
        out.write(content);
        // The marker shows where reading stopped, and it must come back as 42 after the block.
        out.writeInt(42);
        // a flagged block under a typed parent keeps its content as raw bytes
        FlaggedBlock box = new FlaggedBlock();
        box.setParent(new Box2("abcd"));
        DataInputStream in = trickle(file);
        box.readFrom(in);
        assertArrayEquals(content, box.data);
        assertEquals(42, in.readInt());
    }

    @Test
    void anEntryBodyDeliveredInPiecesIsReadWholeAndTheNextBlockStartsAfterIt() throws Exception {
        byte[] body = {9, 8, 7, 6, 5};
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(file);
        // This header is 16 bytes: size, type, a 4-byte value and two 2-byte fields. So 16 + 5
        // body bytes gives 21.
        out.writeInt(16 + body.length);
        out.writeBytes("abcd");
        out.writeInt(7);
        out.writeShort(1);
        out.writeShort(0);
        out.write(body);
        out.writeInt(42);
        EntryNode entry = new EntryNode(null);
        DataInputStream in = trickle(file);
        entry.readFrom(in);
        // The body must arrive whole even though the stream hands it out two bytes at a time.
        assertArrayEquals(body, entry.data);
        assertEquals(42, in.readInt());
    }
}
