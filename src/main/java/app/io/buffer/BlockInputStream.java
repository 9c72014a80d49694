/*
 * Reads one reader's share of the byte buffer held by a WindowedInputStream owner. Each instance
 * is tied to a slot, blockIndex, in the owner's stream-position array; it copies bytes from that
 * position up to the owner's write position and then falls back to the owner's readAt for the
 * rest. Before reading, skipping, probing or closing, checkError compares modCount with the
 * owner's current stream id, so the slot and id must be assigned through the static helpers before
 * use. Each successful read or skip advances position and, if setCounts was called, adds to or
 * subtracts from the first element of a caller-shared array.
 */
package app.io.buffer;

import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;

class BlockInputStream extends InputStream implements Accumulator {

    // Messages are kept encoded and decoded when the class is loaded.
    private static final String[] MESSAGES = {
            decode(""),
            decode(""),
            decode(""),
            decode(""),
    };

    /**
     * When true, checkError reports nothing, read of a positive count returns -1 and available
     * returns 0.
     */
    public boolean closed;
    /**
     * Stays -1 until assigned through setBlockIndex, and checkError rejects any negative value.
     */
    private int blockIndex;
    /**
     * Must equal the owner's getCurrentStreamId for any checked call to proceed.
     */
    private int modCount;
    public WindowedInputStream source;
    public int maxLength;
    public int chunkSize;
    private long position;
    private byte[] singleByte;
    /**
     * Only element 0 is changed, by each successful read or skip.
     */
    private int[] counter;
    /**
     * Chooses the direction of the counter update: true adds the bytes read, false subtracts them.
     */
    private boolean limited;
    final WindowedInputStream owner;

    /**
     * XORs each character with one of five masks picked by position modulo 5, then interns the
     * result.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 64;
                    break;
                case 1:
                    mask = 78;
                    break;
                case 2:
                    mask = 37;
                    break;
                case 3:
                    mask = 66;
                    break;
                default:
                    mask = 106;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * blockIndex starts at -1, so every checked call fails until the owner assigns a slot.
     */
    public BlockInputStream(WindowedInputStream instance, WindowedInputStream source, int chunkSize, int maxLength) {
        this.singleByte = new byte[1];
        this.owner = instance;
        this.source = source;
        this.maxLength = maxLength;
        this.chunkSize = chunkSize;
        this.closed = false;
        this.blockIndex = -1;
        this.modCount = 0;
        this.position = 0L;
        this.counter = null;
    }

    public BlockInputStream(WindowedInputStream instance, WindowedInputStream source) {
        this(instance, source, 750, 750);
    }

    public void setCounts(int[] left, boolean constrained) {
        // Fails on a null or empty array
        int firstCount = left[0];
        // The array reference itself is stored, so later reads change the caller's element 0.
        this.counter = left;
        this.limited = constrained;
    }

    public long getTotal() {
        return this.position;
    }

    /**
     * Returns null whenever the stream is closed, so a closed stream skips both the slot and the
     * id checks. With modCount 3 and an owner id of 4, the message combines both numbers.
     */
    private String checkError() {
        String err = null;
        if (!this.closed) {
            if (this.blockIndex < 0) {
                err = MESSAGES[1];
            } else if (this.modCount != WindowedInputStream.getCurrentStreamId(this.owner)) {
                err = MESSAGES[3] + WindowedInputStream.getCurrentStreamId(this.owner) + MESSAGES[0] + this.modCount;
            }
        }
        return err;
    }

    @Override
    public int read(byte[] buffer, int offset, int count) throws IOException {
        String err = checkError();
        if (err != null) {
            throw new IOException(err);
        }
        if (count < 0) {
            throw new IndexOutOfBoundsException(MESSAGES[2] + count);
        }
        // A bad range fails here; an empty one reads nothing
        Objects.checkFromIndexSize(offset, count, buffer.length);
        // A zero count returns 0 even when closed, while a closed stream with a positive count
        // reports end of stream.
        if (count == 0 || this.closed) {
            return count == 0 ? 0 : -1;
        }
        // The owner's buffer is allocated lazily at its configured size before any copy from it.
        byte[] buf = WindowedInputStream.getBuffer(this.owner);
        if (buf == null) {
            WindowedInputStream.setBuffer(this.owner, new byte[WindowedInputStream.getBufferSize(this.owner)]);
        }
        // Counts the bytes already buffered but not yet consumed by this slot, capped at count.
        // With writePos 100, a slot position of 90 and count 4, four bytes are copied and the slot
        // position moves to 94.
        int pos = WindowedInputStream.getWritePos(this.owner) - WindowedInputStream.getStreamPositions(this.owner)[this.blockIndex];
        int cnt = count;
        if (pos > count) {
            pos = count;
        }
        if (pos > 0) {
            System.arraycopy(WindowedInputStream.getBuffer(this.owner), WindowedInputStream.getStreamPositions(this.owner)[this.blockIndex], buffer, offset, pos);
            int[] positions = WindowedInputStream.getStreamPositions(this.owner);
            int index = this.blockIndex;
            positions[index] = positions[index] + pos;
            offset += pos;
            cnt -= pos;
        }
        // totalRead starts as the full count. At EOF the unmet part is subtracted: count 10 with 6
        // copied gives 6. Otherwise readAt's result is added to the copied bytes, so 3 more gives
        // 9.
        int totalRead = count;
        if (cnt > 0) {
            if (WindowedInputStream.isEof(this.owner)) {
                totalRead -= cnt;
            } else {
                totalRead = WindowedInputStream.readAt(this.owner, this.blockIndex, buffer, offset, cnt);
                totalRead += count - cnt;
            }
            // A result of zero or less becomes -1, and the owner removes the entry at blockIndex -
            // 1.
            if (totalRead <= 0) {
                totalRead = -1;
                WindowedInputStream.removeStreamAt(this.owner, this.blockIndex - 1);
            }
        }
        if (totalRead > 0) {
            this.position += totalRead;
            if (this.counter != null) {
                if (this.limited) {
                    this.counter[0] += totalRead;
                } else {
                    this.counter[0] = this.counter[0] - totalRead;
                }
            }
        }
        return totalRead;
    }

    @Override
    public int read() throws IOException {
        int result = read(this.singleByte, 0, 1);
        // Masking with 0xff keeps a byte of 0xFF as 255, so it cannot be mistaken for the -1 end
        // marker.
        return result == 1 ? this.singleByte[0] & 0xff : -1;
    }

    @Override
    public long skip(long count) throws IOException {
        String err = checkError();
        if (err != null) {
            throw new IOException(err);
        }
        // The long count is cast to int, and a closed stream or a negative count skips nothing.
        // The slot position is advanced by the full amount.
        int cnt = this.closed ? 0 : (int) count;
        if (cnt < 0) {
            cnt = 0;
        }
        int[] positions = WindowedInputStream.getStreamPositions(this.owner);
        int index = this.blockIndex;
        positions[index] = positions[index] + cnt;
        this.position += cnt;
        if (this.counter != null) {
            if (this.limited) {
                this.counter[0] = this.counter[0] + cnt;
            } else {
                this.counter[0] = this.counter[0] - cnt;
            }
        }
        return cnt;
    }

    @Override
    public int available() throws IOException {
        String err = checkError();
        if (err != null) {
            throw new IOException(err);
        }
        if (this.closed) {
            return 0;
        }
        // Counts the buffered bytes still unread by this slot. When there are none, it reports 1
        // unless the owner is at EOF, so callers do not treat the stream as exhausted.
        int result = WindowedInputStream.getWritePos(this.owner) - WindowedInputStream.getStreamPositions(this.owner)[this.blockIndex];
        if (result <= 0) {
            return WindowedInputStream.isEof(this.owner) ? 0 : 1;
        }
        return result;
    }

    @Override
    public void close() throws IOException {
        String err = checkError();
        if (err != null) {
            throw new IOException(err);
        }
        // Slot 0 and unassigned slots return without removing anything. Otherwise the owner
        // removes the entry at blockIndex - 1.
        if (this.blockIndex <= 0) {
            return;
        }
        WindowedInputStream.removeStreamAt(this.owner, this.blockIndex - 1);
    }

    static int getBlockIndex(BlockInputStream stream) {
        return stream.blockIndex;
    }

    static int getModCount(BlockInputStream stream) {
        return stream.modCount;
    }

    /**
     * Returns the assigned value so the call can be used inside an expression.
     */
    static int setBlockIndex(BlockInputStream stream, int blockIndex) {
        stream.blockIndex = blockIndex;
        return blockIndex;
    }

    static int setModCount(BlockInputStream stream, int modCount) {
        stream.modCount = modCount;
        return modCount;
    }

    // Returns the index before it is decremented
    static int decrementBlockIndex(BlockInputStream stream) {
        return stream.blockIndex--;
    }
}
