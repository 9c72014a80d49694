/*
 * Declares a chunk read for an amount, with result codes for continue and done.
 */
package app.io.buffer;

import java.io.IOException;

public interface ChunkSource {
    int RESULT_CONTINUE = 0;
    int RESULT_DONE = 1;
    int readChunk(final int amount) throws IOException;
}
