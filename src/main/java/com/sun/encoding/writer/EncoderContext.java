/*
 * Creates one encoder, transformer and chunk buffer, passing itself so the transformer can reach
 * the encoder.
 */
package com.sun.encoding.writer;

public class EncoderContext {

    public HuffmanEncoder encoder;
    public BlockTransformer transformer;
    public ChunkBuffer converter;

    public EncoderContext() {
        encoder = new HuffmanEncoder();
        transformer = new BlockTransformer(this);
        converter = new ChunkBuffer(this);
    }
}
