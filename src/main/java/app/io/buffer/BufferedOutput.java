/*
 * Stores written bytes in a circular array. When a write would overflow it, the caller's array is
 * handed to a ChunkInputStream, and a ChunkSource is called to drain until the remainder fits.
 * Writes are accepted only in the active mode. The active mode is entered once both getInputStream
 * and setSource have been called. close switches to the closed mode and drains whatever is still
 * pending. Package-level static accessors let other classes read the mode and read or set the
 * finished flag.
 */
package app.io.buffer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class BufferedOutput extends OutputStream {
    private static String[] messages = {
            decode(""),
            decode("")
    };
    /**
     * Mode values: new at construction, active once the stream has both a chunk stream and a sink,
     * closed after close.
     */
    private static byte stateNew = 0;
    private static byte stateActive = 1;
    private static byte stateClosed = 2;
    /**
     * Ring storage. writePos is the next slot to fill and wraps to 0, and totalWritten grows by
     * each stored write's length.
     */
    protected byte[] buffer;
    protected int readPos;
    protected int writePos;
    protected int totalWritten;
    /**
     * threshold is the largest recomputed drain request at which a pending write may go ahead, and
     * reserve is subtracted from every request.
     */
    private int threshold;
    private int reserve;
    private ChunkSource sink;
    private static final int DEFAULT_BUFFER_SIZE = 3072;
    private byte mode;
    private boolean finished;
    private byte[] singleByte;
    private ChunkInputStream chunk;
    /**
     * While this is zero, writes made after the finished flag is set are silently dropped.
     */
    public static int guard = 0;

    public BufferedOutput() {
        this(DEFAULT_BUFFER_SIZE, 1024, 1024);
    }

    /**
     * Clamps threshold and reserve to at least 1, and the size to at least threshold + reserve +
     * 512. For example, (100, 0, -5) gives 1, 1 and a 514-byte buffer.
     */
    public BufferedOutput(int value, int threshold, int reserve) {
        this.mode = BufferedOutput.stateNew;
        this.singleByte = new byte[1];

        if (threshold <= 0) {
            threshold = 1;
        }
        if (reserve <= 0) {
            reserve = 1;
        }

        if (value < threshold + reserve + 512) {
            value = threshold + reserve + 512;
        }

        this.buffer = new byte[value];
        this.readPos = 0;
        this.writePos = 0;
        this.totalWritten = 0;
        this.threshold = threshold;
        this.reserve = reserve;
        this.finished = false;
    }

    // messages are kept XOR-scrambled and unscrambled on class load
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 92;
                    break;
                case 1:
                    key = 110;
                    break;
                case 2:
                    key = 123;
                    break;
                case 3:
                    key = 110;
                    break;
                default:
                    key = 10;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    public InputStream getInputStream() {
        if (this.chunk == null) {
            this.chunk = new ChunkInputStream(this, null);
        }
        // The stream becomes active here only if a sink is already set. setSource covers the other
        // order.
        if (this.sink != null && this.mode == BufferedOutput.stateNew) {
            this.mode = BufferedOutput.stateActive;
        }
        return this.chunk;
    }

    public void setSource(final ChunkSource s) {
        if (s == null) {
            throw new NullPointerException(messages[1]);
        }
        if (this.chunk != null && this.mode == BufferedOutput.stateNew) {
            this.mode = BufferedOutput.stateActive;
        }
        this.sink = s;
    }

    @Override
    public void write(final byte[] b, int off, int len) throws IOException {
        if (this.mode != BufferedOutput.stateActive) {
            throw new IOException(messages[0]);
        }
        final ChunkInputStream chunk = this.chunk;
        int length = chunk.sourceLength;
        if (length < 0) {
            // a negative pending length means bytes still to be skipped
            off -= length;
            len += length;
            chunk.sourceLength = len >= 0 ? 0 : len;
        }
        if (len <= 0) {
            return;
        }
        if (this.finished && 0 == BufferedOutput.guard) {
            return;
        }
        final int totalWritten = this.totalWritten + len;
        // On overflow the caller's array is parked in the chunk stream so the sink can take data
        // from it while draining.
        if (totalWritten > this.buffer.length) {
            int request = totalWritten - this.reserve;
            final ChunkInputStream chunkInputStream = this.chunk;
            chunkInputStream.source = b;
            chunkInputStream.sourceOffset = off;
            chunkInputStream.sourceLength = len;

            // let the sink drain until the rest fits within the threshold
            while (true) {
                // Any result other than continue closes the chunk stream and abandons the rest of
                // this write.
                if (this.sink.readChunk(request) != ChunkSource.RESULT_CONTINUE) {
                    this.chunk.close();
                    return;
                }
                // Recomputed from totalWritten and the unconsumed part of the parked array, since
                // the sink may have changed either.
                request = this.totalWritten + this.chunk.sourceLength - this.reserve;
                if (request > this.threshold) {
                    continue;
                }
                off = this.chunk.sourceOffset;
                len = this.chunk.sourceLength;
                // Clearing the pending length keeps close from counting these bytes a second time.
                this.chunk.sourceLength = 0;
                break;
            }
        }
        if (len <= 0) {
            return;
        }
        // Example: with 3072 slots, writePos 3000 and len 100, 72 bytes go to 3000..3071 and 28 go
        // to 0..27, leaving writePos 28.
        int tailLen = this.buffer.length - this.writePos;
        if (tailLen > len) {
            tailLen = len;
        }
        System.arraycopy(b, off, this.buffer, this.writePos, tailLen);
        final int headOffset = off + tailLen;
        this.writePos += tailLen;
        if (this.writePos >= this.buffer.length) {
            this.writePos = 0;
        }
        final int headLen = len - tailLen;
        if (headLen > 0) {
            System.arraycopy(b, headOffset, this.buffer, this.writePos, headLen);
            this.writePos += headLen;
        }
        this.totalWritten += len;
    }

    @Override
    public void write(final int b) throws IOException {
        // Keeps the low eight bits and reuses one array, so the byte passes the same mode and
        // drain checks.
        this.singleByte[0] = (byte) (b & 0xFF);
        this.write(this.singleByte, 0, 1);
    }

    @Override
    public void close() throws IOException {
        // Closed is set before the finished check, so any later write throws even when nothing is
        // drained.
        this.mode = BufferedOutput.stateClosed;
        if (this.finished) {
            return;
        }
        while (true) {
            // The loop ends only when buffered plus parked bytes reach zero or the sink stops
            // returning continue.
            final int pending = this.totalWritten + (this.chunk == null ? 0 : this.chunk.sourceLength);
            if (pending <= 0) {
                break;
            }
            if (this.sink.readChunk(pending) != ChunkSource.RESULT_CONTINUE) {
                this.chunk.close();
                break;
            }
        }
    }

    public boolean isFinished() {
        return this.finished;
    }

    /**
     * These accessors expose the mode, the mode constants and the finished flag within the
     * package. setFinished returns the value it stores.
     */
    static byte getMode(final BufferedOutput bufferedOutput) {
        return bufferedOutput.mode;
    }

    static byte getNewState() {
        return BufferedOutput.stateNew;
    }

    static boolean isFinished(final BufferedOutput bufferedOutput) {
        return bufferedOutput.finished;
    }

    static byte getClosedState() {
        return BufferedOutput.stateClosed;
    }

    static boolean setFinished(final BufferedOutput bufferedOutput, final boolean finished) {
        return bufferedOutput.finished = finished;
    }
}
