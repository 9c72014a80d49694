/*
 * Checks that calling close on a newly built BufferedOutput, with nothing called before it, throws
 * nothing.
 */
package app.io.buffer;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;

import org.junit.jupiter.api.Test;

class BufferedOutputTest {

    @Test
    void anOutputWhoseInputWasNeverAskedForCloses() {
        assertDoesNotThrow(() -> new BufferedOutput().close());
    }
}
