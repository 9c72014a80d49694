/*
 * Collects written bytes for a RingBufferInputStream owner. Each write first fills a window set
 * through setSource, and any leftover bytes are appended to the owner's circular buffer, which
 * grows in whole blocks when needed. Writes are accepted only while state equals the owner's full
 * state. Every accepted write adds its length to a running total and, if a counts array is
 * registered, moves that array's first slot by the same amount.
 */
package app.io.buffer;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Objects;

class WindowOutputStream extends OutputStream implements Accumulator {
    private static String[] messages = {
            decode(""),
            decode("")
    };

    /**
     * Writes go straight into this owner's buffer, writePos and count fields.
     */
    final RingBufferInputStream owner;

    /**
     * The window is filled before the ring. With a null srcBuffer, its bytes are skipped rather
     * than copied.
     */
    public byte[] srcBuffer;
    public int srcOffset;
    public int srcLength;
    public byte state;

    private int[] outCounts;
    private boolean countOnly;
    private long total;
    private byte[] singleByte;

    /**
     * Starts in the owner's empty state, so writes throw until state is set to full.
     */
    private WindowOutputStream(RingBufferInputStream owner) {
        this.total = 0;
        this.singleByte = new byte[1];
        this.state = RingBufferInputStream.emptyState();
        this.owner = owner;
    }

    // messages are kept XOR-scrambled and unscrambled on class load
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 67;
                    break;
                case 1:
                    key = 75;
                    break;
                case 2:
                    key = 61;
                    break;
                case 3:
                    key = 104;
                    break;
                default:
                    key = 92;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    @Override
    public void setCounts(int[] counts, boolean countOnly) {
        // reading the first slot makes a null or empty array fail right away
        int ignored = counts[0];
        // Only the reference is kept, so later writes change the caller's own slot 0.
        this.outCounts = counts;
        this.countOnly = countOnly;
    }

    @Override
    public long getTotal() {
        return this.total;
    }

    /**
     * The fields are stored without checks, and the next write fills this window first.
     */
    public void setSource(byte[] src, int offset, int length) {
        this.srcBuffer = src;
        this.srcOffset = offset;
        this.srcLength = length;
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        if (this.state != RingBufferInputStream.fullState()) {
            throw new IOException(messages[1]);
        }
        if (len < 0) {
            throw new IndexOutOfBoundsException(messages[0] + len);
        }
        // a bad range fails early; an empty one is a no-op
        Objects.checkFromIndexSize(off, len, b.length);
        final int requested = len;
        // Example: with 5 window bytes left and len 8, 5 go to the window and 3 to the ring.
        if (this.srcLength > 0) {
            int part = len;
            if (this.srcLength < len) {
                part = this.srcLength;
            }
            if (this.srcBuffer != null) {
                System.arraycopy(b, off, this.srcBuffer, this.srcOffset, part);
            }
            this.srcOffset += part;
            this.srcLength -= part;
            off += part;
            len -= part;
        }
        if (len > 0) {
            // newCount counts only the bytes reaching the ring, not those taken by the window.
            final int newCount = this.owner.count + len;
            if (newCount > this.owner.buffer.length) {
                // round the new size up to the block grid
                RingBufferInputStream.growBuffer(this.owner, newCount + this.owner.blockSize - 1 - (newCount - 1 - this.owner.capacityLimit) % this.owner.blockSize);
            }
            // The copy fills to the array end, resets writePos to 0, then places the rest at the
            // start.
            int tailFitLen = this.owner.buffer.length - this.owner.writePos;
            if (tailFitLen > len) {
                tailFitLen = len;
            }
            System.arraycopy(b, off, this.owner.buffer, this.owner.writePos, tailFitLen);
            final int headOffset = off + tailFitLen;
            this.owner.writePos += tailFitLen;
            if (this.owner.writePos >= this.owner.buffer.length) {
                this.owner.writePos = 0;
            }
            final int headLen = len - tailFitLen;
            if (headLen > 0) {
                System.arraycopy(b, headOffset, this.owner.buffer, this.owner.writePos, headLen);
                final RingBufferInputStream owner = this.owner;
                owner.writePos += headLen;
            }
            this.owner.count = newCount;
        }
        // The full requested length counts, window bytes included. For example, 8 bytes add 8 to
        // slot 0 in count-only mode and subtract 8 otherwise.
        if (requested > 0) {
            this.total += requested;
            if (this.outCounts != null) {
                if (this.countOnly) {
                    this.outCounts[0] += requested;
                }
                else {
                    this.outCounts[0] -= requested;
                }
            }
        }
    }

    @Override
    public void write(int b) throws IOException {
        // Keeps the low eight bits and reuses one array, so single bytes get the same state check.
        this.singleByte[0] = (byte)(b & 0xFF);
        this.write(this.singleByte, 0, 1);
    }

    @Override
    public void close() throws IOException {
        // Only the state changes, and nothing is flushed.
        this.state = RingBufferInputStream.closedState();
    }

    /**
     * Builds through the private constructor, so it starts empty with a zero total.
     */
    WindowOutputStream(final RingBufferInputStream owner, final StreamHandle handle) {
        this(owner);
    }
}
