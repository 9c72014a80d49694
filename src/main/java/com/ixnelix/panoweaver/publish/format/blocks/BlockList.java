/*
 * Collects the ordered list of payload blocks for a cube image file. Each block is backed by a
 * byte array, a file path, a Box2 entry, a RecordHeader, or a bare offset and length range. As a
 * PixelListener it also turns ranges reported by a tree walk into range blocks. Callers reach
 * blocks by position, and totalSize and writeAll follow insertion order, so the order in which
 * blocks are added fixes their place in the file.
 */
package com.ixnelix.panoweaver.publish.format.blocks;

import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Vector;

public class BlockList implements PixelListener {
    /**
     * Holds DataBlock objects in the order they were added; indices returned by getBlock depend on
     * that order.
     */
    Vector blocks = new Vector();
    /**
     * Each reported range becomes a content-free block through the three-int DataBlock
     * constructor, whose parameters are offset, flags, length, so start becomes the offset and the
     * third argument becomes the length.
     */
    public void onPixel(int start, int end, int flags) {
        blocks.addElement(new DataBlock(start, end, flags));
    }
    public void addBytes(byte[] data) {
        blocks.addElement(new DataBlock(data));
    }
    public void addPath(String path) {
        blocks.addElement(new DataBlock(path));
    }
    public void addEntry(Box2 entry) {
        blocks.addElement(new DataBlock(entry));
    }
    public void addSource(RecordHeader source) {
        blocks.addElement(new DataBlock(source));
    }
    /**
     * Visits every block in list order and lets it load its bytes from the named file by seeking
     * to its offset.
     */
    void writeToFile(String fileName) throws Exception {
        RandomAccessFile in = new RandomAccessFile(fileName, "");
        Vector list = blocks;
        for (int i = 0; i < list.size(); i++) {
            ((DataBlock) list.elementAt(i)).readFrom(in);
        }
        in.close();
    }
    /**
     * Writes each block's bytes to its own file named base plus index, for example base0 and
     * base1; each block must already hold a byte array.
     */
    void writeFiles(String base) throws Exception {
        Vector list = blocks;
        FileOutputStream fileOut;
        DataBlock block;
        for (int i = 0; i < list.size(); i++) {
            block = (DataBlock) list.elementAt(i);
            fileOut = new FileOutputStream(base + i);
            fileOut.write(block.bytes);
            fileOut.close();
        }
    }
    DataBlock getBlock(int i) {
        return (DataBlock) blocks.elementAt(i);
    }
    byte[] getBytes(int i) {
        return ((DataBlock) blocks.elementAt(i)).bytes;
    }
    /**
     * Writes every block back to back in list order, so the stream position after block i equals
     * the sum of the lengths of blocks 0 to i.
     */
    void writeAll(DataOutputStream out) throws IOException {
        Vector list = blocks;
        for (int i = 0; i < list.size(); i++) {
            ((DataBlock) list.elementAt(i)).writeTo(out);
        }
    }
    /**
     * Sums getLength over all blocks in an int; blocks of 100 and 28 bytes give 128.
     */
    int totalSize() {
        int offset = 0;
        Vector list = blocks;
        for (int i = 0; i < list.size(); i++) {
            offset += ((DataBlock) list.elementAt(i)).getLength();
        }
        return offset;
    }
}
