/*
 * Stand-in for the state of the Jimi-like copy's JPEG encoder that its writer, block
 * transformer and Huffman coder share: image size and precision, components, tables,
 * the scan's components and the output.
 */
package com.sun.encoding.writer;

import java.io.DataOutputStream;

public class ProtocolState {

    public DataOutputStream out;

    public int width;

    public int height;

    public int precision;

    public int componentCount;

    public ComponentInfo[] components;

    public short[][] quantTables;

    public HuffmanTable[] dcTables;

    public HuffmanTable[] acTables;

    // components of the current scan
    public int scanCount;

    public ComponentInfo[] scanComponents;

    // component index of each block of an MCU
    public int scanComponentCount;

    public short[] blockComponents;

    public int[] lastDcValues;

    public int mcusPerRow;
}
