/*
 * Drains a BufferedOutput owner's circular buffer and then a caller-supplied byte range.
 * readInternal takes up to totalWritten bytes from the ring starting at readPos, wrapping to 0 at
 * the array end, then takes the rest from source starting at sourceOffset. A null target turns the
 * same path into a skip. Reads fail once the owner is in its new state or finished; close marks
 * the owner finished and drops its buffer.
 */
package app.io.buffer;

import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;

class ChunkInputStream extends InputStream implements Accumulator {

    // Messages are kept encoded and decoded when the class is loaded.
    private static final String[] MESSAGES = {
            decode(""),
            decode(""),
            decode(""),
    };

    /**
     * The fallback range, set by setSource, is consumed only after the ring has nothing left to
     * give.
     */
    public byte[] source;
    private int[] remaining;
    private boolean bounded;
    public int sourceOffset;
    public int sourceLength;
    private byte[] singleByte;
    final BufferedOutput owner;
    private long position;

    /**
     * Same position-based XOR scheme as the other streams, with its own five masks.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 102;
                    break;
                case 1:
                    mask = 103;
                    break;
                case 2:
                    mask = 68;
                    break;
                case 3:
                    mask = 106;
                    break;
                default:
                    mask = 96;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    public void setCounts(int[] left, boolean constrained) {
        // Fails on a null or empty array
        int firstCount = left[0];
        this.remaining = left;
        this.bounded = constrained;
    }

    public long getTotal() {
        return position;
    }

    /**
     * The source starts empty, so a request larger than the ring's content hits the sourceLength
     * check in readInternal.
     */
    private ChunkInputStream(BufferedOutput instance) {
        this.source = null;
        this.sourceOffset = 0;
        this.sourceLength = 0;
        this.singleByte = new byte[1];
        this.position = 0L;
        this.owner = instance;
    }

    public void setSource(byte[] source, int storeIndex, int size) {
        this.source = source;
        this.sourceOffset = storeIndex;
        this.sourceLength = size;
    }

    private int readInternal(byte[] target, int offset, int length) throws IOException {
        if (BufferedOutput.getMode(this.owner) == this.owner.getNewState() || this.owner.isFinished()) {
            throw new IOException(MESSAGES[2]);
        }
        // Takes no more than length bytes from the ring.
        int totalRead = this.owner.totalWritten;
        if (totalRead > length) {
            totalRead = length;
        }
        if (totalRead > 0) {
            // These are the bytes from readPos to the array end. With a buffer of 8, readPos 6 and
            // 5 bytes to take, 2 come from indices 6 and 7, readPos wraps to 0, 3 come from
            // indices 0 to 2, and readPos ends at 3.
            int leftPartLen = this.owner.buffer.length - this.owner.readPos;
            if (leftPartLen > totalRead) {
                leftPartLen = totalRead;
            }
            if (target != null) {
                System.arraycopy(this.owner.buffer, this.owner.readPos, target, offset, leftPartLen);
                offset += leftPartLen;
            }
            this.owner.readPos += leftPartLen;
            if (this.owner.readPos == this.owner.buffer.length) {
                this.owner.readPos = 0;
            }
            int rightPartLen = totalRead - leftPartLen;
            if (rightPartLen > 0) {
                if (target != null) {
                    System.arraycopy(this.owner.buffer, this.owner.readPos, target, offset, rightPartLen);
                    offset += rightPartLen;
                }
                this.owner.readPos += rightPartLen;
            }
            this.owner.totalWritten -= totalRead;
            // Once the ring is empty, both indexes reset so the next write starts at index 0.
            if (this.owner.totalWritten == 0) {
                this.owner.readPos = 0;
                this.owner.writePos = 0;
            }
        }
        // The remaining bytes come from source. If more is needed than sourceLength holds, a read
        // on an owner that is not closed throws, while a closed owner clamps the request to what
        // source holds.
        int remes = length - totalRead;
        if (remes > 0) {
            int extra = remes;
            if (extra > this.sourceLength) {
                if (BufferedOutput.getMode(this.owner) != this.owner.getClosedState()) {
                    if (target != null) {
                        throw new IOException(MESSAGES[1]);
                    }
                } else {
                    extra = this.sourceLength > 0 ? this.sourceLength : 0;
                }
            }
            if (target != null) {
                System.arraycopy(this.source, this.sourceOffset, target, offset, extra);
            }
            this.sourceOffset += extra;
            this.sourceLength -= extra;
            totalRead += extra;
        }
        // Updates the running total and, if present, element 0 of the shared counter in the
        // direction set by bounded.
        if (totalRead > 0) {
            this.position += totalRead;
            if (this.remaining != null) {
                if (this.bounded) {
                    this.remaining[0] += totalRead;
                } else {
                    this.remaining[0] -= totalRead;
                }
            }
        }
        return totalRead;
    }

    @Override
    public int read(byte[] buffer, int offset, int count) throws IOException {
        if (count < 0) {
            throw new IndexOutOfBoundsException(MESSAGES[0] + count);
        }
        // A bad range fails here; an empty one reads nothing
        Objects.checkFromIndexSize(offset, count, buffer.length);
        int result = readInternal(buffer, offset, count);
        // Getting no bytes for a positive count is reported as end of stream.
        if (result == 0 && count > 0) {
            return -1;
        }
        return result;
    }

    @Override
    public int read() throws IOException {
        // InputStream.read(byte[]) delegates to read(buffer, 0, 1) here, so all the checks still
        // apply.
        int result = read(this.singleByte);
        return result == 1 ? this.singleByte[0] & 0xff : -1;
    }

    @Override
    public long skip(long count) throws IOException {
        // The count is cast to int, and a negative count skips nothing. The null target makes
        // readInternal consume bytes without copying them.
        return readInternal(null, 0, count < 0 ? 0 : (int) count);
    }

    @Override
    public int available() throws IOException {
        // With the ring empty and the owner not closed, it reports 1 so the stream is not taken as
        // exhausted.
        int result = this.owner.totalWritten;
        if (result < 1 && BufferedOutput.getMode(this.owner) != this.owner.getClosedState()) {
            result = 1;
        }
        return result;
    }

    @Override
    public void close() throws IOException {
        // Setting finished makes every later readInternal call throw.
        BufferedOutput.setFinished(this.owner, true);
        this.owner.buffer = null;
    }

    /**
     * Delegates to the private constructor, which does all the setup.
     */
    ChunkInputStream(BufferedOutput outer, StreamFlag marker) {
        this(outer);
    }
}
