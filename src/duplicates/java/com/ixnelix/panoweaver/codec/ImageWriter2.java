/*
 * Describes one image entry of an output file and writes it: a header with bounds, one length
 * record per channel, blend and opacity bytes and a zero-padded name, with four ImageBlock strips
 * holding the pixel data. update must be called with the flip state and canvas size before
 * computeSize or write, so that the record lengths agree with what each strip later writes. close
 * then releases the strips and closes the source. The static flag is read here and by ImageBlock
 * to pick branches.
 */
package com.ixnelix.panoweaver.codec;

import java.awt.Dimension;
import java.io.DataOutputStream;

public class ImageWriter2 {
    PanoFile header;
    Dimension size = new Dimension();
    boolean flipped = false;
    ImageSource source = null;
    ImageBlock[] strips;

    public ImageWriter2() {
    }

    public ImageWriter2(String name, ImageSource source) {
        this.source = source;
        this.header = new PanoFile(source.getY(), source.getX(), source.getY() + source.getHeight(), source.getX() + source.getWidth(), name);
        // Channels 2, 1, 0 and 3 with ImageBlock's byte shift give the strips in the order red,
        // green, blue, alpha.
        this.strips = new ImageBlock[4];
        this.strips[0] = new ImageBlock(source, 2);
        this.strips[1] = new ImageBlock(source, 1);
        this.strips[2] = new ImageBlock(source, 0);
        this.strips[3] = new ImageBlock(source, 3);
    }

    /**
     * pass the flipped state on to the source
     * @param flipped
     */
    public void setFlipped(boolean flipped) {
        // An object built by the no-argument constructor has no source; with flag 0 the call is
        // then ignored.
        if (flag == 0 && this.source == null) {
            return;
        }

        // Only the source is told; this.flipped and the strips change through update.
        this.source.setFlipped(flipped);
    }

    /**
     * close strips and source
     */
    public void close() {
        for (int i = 0; i < this.strips.length; i++) {
            this.strips[i].release();
            this.strips[i] = null;
            if (flag != 0) {
                return;
            }
        }

        this.strips = null;
        this.source.close();
    }

    /**
     * update the bounds, record lengths and strips
     * @param flipped
     * @param size
     */
    void update(boolean flipped, Dimension size) {
        this.flipped = flipped;
        this.size = size;
        // A flipped source that stays inside the canvas leaves the header bounds and record
        // lengths as they were.
        if (flipped) {
            if (this.header.right > size.width || this.header.left < 0) {
                // the source crosses the canvas edge: the strips span the whole width
                this.header.left = 0;
                this.header.right = size.width;
                for (int i = 0; i < this.header.records.length; i++) {
                    // Two prefix bytes plus one byte per pixel across the full width, the same
                    // value ImageBlock.getRecordSize gives after its own update; width 100 and
                    // height 40 give 4002.
                    this.header.records[i].setLength(size.width * this.source.getHeight() + 2);
                }
            }
        } else {
            this.header.left = this.source.getX();
            this.header.top = this.source.getY();
            this.header.right = this.source.getX() + this.source.getWidth();
            this.header.bottom = this.source.getY() + this.source.getHeight();
            for (int i = 0; i < this.header.records.length; i++) {
                this.header.records[i].setLength(this.source.getWidth() * this.source.getHeight() + 2);
            }
        }

        // Strips get the same flip state and size, so their byte counts match the lengths set
        // above.
        for (int i = 0; i < this.strips.length; i++) {
            this.strips[i].update(flipped, size);
        }
    }

    /**
     * compute the size of the record written by write
     * @return
     */
    int computeSize() {
        // The 18 bytes are the four bound ints and the record count short; each record header adds
        // its fixed size.
        int size = 18 + this.header.records.length * RecordHeader.getSize() + this.header.blendSignature.length + this.header.blendMode.length;
        // Opacity, clipping, flags and filler bytes.
        size += 4;
        // The length int and the two zero ints written before the name.
        size += 12;
        // The name is counted as its length plus one byte, which has to match what
        // StreamUtil.writeString emits.
        int total = size + (this.header.name.length() + 1);
        // Example: a 6-character name takes 7 bytes, remainder 3, so padding is 1 and the name
        // area is 8 bytes.
        int padding = (this.header.name.length() + 1) % 4;
        if (padding > 0) {
            padding = 4 - padding;
        }

        // Has to stay in step with write: any field added there needs its bytes added here.
        return total + padding;
    }

    /**
     * Write the bounds, record headers and name
     * @param stream
     * @throws Exception
     */
    void write(DataOutputStream stream) throws Exception {
        stream.writeInt(this.header.top);
        stream.writeInt(this.header.left);
        stream.writeInt(this.header.bottom);
        stream.writeInt(this.header.right);
        stream.writeShort(this.header.records.length);
        for (int i = 0; i < this.header.records.length; i++) {
            this.header.records[i].write(stream);
        }

        stream.write(this.header.blendSignature);
        stream.write(this.header.blendMode);
        stream.writeByte(this.header.opacity);
        stream.writeByte(this.header.clipping);
        stream.writeByte(this.header.flags);
        stream.writeByte(this.header.filler);
        // the name is padded with zeros to a multiple of four bytes
        int padding = (this.header.name.length() + 1) % 4;
        if (padding > 0) {
            padding = 4 - padding;
        }

        // Counts the bytes after this int: two zero ints (8), the name (length plus one) and the
        // padding; a 6-character name gives 9 + 6 + 1 = 16.
        stream.writeInt(9 + this.header.name.length() + padding);
        stream.writeInt(0);
        stream.writeInt(0);
        StreamUtil.writeString(stream, this.header.name);
        for (int i = 0; i < padding; i++) {
            stream.writeByte(0);
        }
    }

    /**
     * Shared with ImageBlock; its value chooses between branches in both classes.
     */
    public static int flag = 0;
}
