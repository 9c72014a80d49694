/*
 * Per-component settings: the table fields select entries in ProtocolState's tables, and hBlocks
 * and vBlocks give blocks per MCU.
 */
package com.sun.encoding.writer;

public final class ComponentInfo {

    short componentId;
    short quantIndex;
    short hSampling;
    short vSampling;
    short quantTable;
    short dcTable;
    short acTable;
    int width;
    int height;
    short hBlocks;
    short vBlocks;
    short scanIndex;
    int mcuX;
    int mcuY;

    public static int mode;
}
