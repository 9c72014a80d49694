/*
 * Stand-in for the compiler's access tag of the buffered-stream copy (app.io.buffer):
 * the type of the extra, always null, argument of ChunkInputStream's package constructor.
 */
package app.io.buffer;

final class StreamFlag {
}
