/*
 * Holds a Huffman table's code-length counts and symbol list as given, plus the per-symbol code
 * words and sizes that HuffmanEncoder.buildCodes fills in.
 */
package com.sun.encoding.writer;

public class HuffmanTable {

    short bitCounts[];
    short symbols[];
    short codeWords[];
    short codeSizes[]; 
    short maxCodes[];
    int valuePointers[];
    short minCodes[];
    boolean ready;

    public HuffmanTable(short counts[], short values[])
    {
        bitCounts = new short[17];
        symbols = new short[256];
        codeWords = new short[256];
        codeSizes = new short[256];
        maxCodes = new short[17];
        valuePointers = new int[18];
        minCodes = new short[17];
                 
        int countsLength = counts.length;
        int valuesLength = values.length;
        // Counts are copied by position, so entry 0 lands in the slot that buildCodes skips; more
        // than 17 counts or 256 values exceed these arrays.
        for (int i = 0; i < countsLength; i++) {
            bitCounts[i] = counts[i];
        }
        for (int i = 0; i < valuesLength; i++) {
            symbols[i] = values[i];
        }
        ready = false;
    }
}
