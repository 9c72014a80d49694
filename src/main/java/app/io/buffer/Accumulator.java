/*
 * Declares setting a counts array with a count-only flag, and reading a running total.
 */
package app.io.buffer;

public interface Accumulator {
    void setCounts(final int[] counts, final boolean countOnly);

    long getTotal();
}
