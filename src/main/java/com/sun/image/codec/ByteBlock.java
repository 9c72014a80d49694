/*
 * Holds bytes read from a stream together with the stream offset where they start.
 */
package com.sun.image.codec;

class ByteBlock
{

    ByteBlock(int i, int j)
    {
        offset = i;
        data = new byte[j];
    }

    byte data[];
    int offset;
}
