/*
 * Declares one drain call that takes an amount and may throw IOException.
 */
package app.io.buffer;

import java.io.IOException;

public interface ChunkDrainer {
    int drain(final int amount) throws IOException;
}
