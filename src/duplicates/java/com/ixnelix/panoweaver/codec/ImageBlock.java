/*
 * Turns one colour channel of an image source into a byte record: a two-byte zero prefix, then one
 * byte per pixel cut from the packed ARGB value by a bit shift. update must run before
 * getRecordSize and write, since it sets pixelCount and the clip that write relies on. A flipped
 * source that crosses the clip edge is written at the full clip width, with its overhang wrapped
 * to the other end of each row. ImageWriter2.flag chooses between branches in both update and
 * write.
 */
package com.ixnelix.panoweaver.codec;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.DataOutputStream;

public class ImageBlock {
    boolean flipped = false;

    ImageSource source;
    int pixelCount;
    Dimension clipSize = new Dimension();
    /**
     * With ImageWriter2.flag at 0 the shift is channel*8, so channel 0 takes blue, 1 green, 2 red
     * and 3 alpha from the ARGB int that getRGB returns.
     */
    int channel;
    /**
     * Message for the exception write throws on a channel above 3, produced once when the class
     * initializes.
     */
    private static String errorText = decode("");

    ImageBlock(ImageSource source, int channel) {
        this.source = source;
        this.channel = channel;
        this.pixelCount = source.getWidth() * source.getHeight();
    }

    /**
     * Reverse the XOR masking of a stored text.
     */
    private static String decode(String text) {
        // Each character is XORed with one of five masks picked by its position modulo 5, so
        // running the method twice returns the input; the result is interned.
        char[] chars = text.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 21;
                    break;
                case 1:
                    mask = 32;
                    break;
                case 2:
                    mask = 49;
                    break;
                case 3:
                    mask = 117;
                    break;
                default:
                    mask = 63;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }

    void update(boolean flipped, Dimension clipSize) {
        this.flipped = flipped;
        if (ImageWriter2.flag == 0) {
            this.clipSize = clipSize;
            if (flipped) {
                // a source inside the clip keeps its count, one crossing the clip edge spans the whole clip width
                if (this.source.getX() + this.source.getWidth() <= clipSize.width
                        && this.source.getX() >= 0) {
                    return;
                }

                // Example: clip width 100 and source height 40 give 4000, the number of pixel
                // bytes write emits in its wrapping branch.
                this.pixelCount = clipSize.width * this.source.getHeight();
                return;
            }
        }

        this.pixelCount = this.source.getWidth() * this.source.getHeight();
    }

    public void release() {
        // Afterwards update and write must not be called, since both read source.
        this.source = null;
    }

    int getRecordSize() {
        // Two bytes for the leading short plus one per counted pixel; a 50 by 40 source that is
        // not wrapped gives 2002.
        return 2 + this.pixelCount;
    }

    void write(DataOutputStream stream) throws Exception {
        stream.writeShort(0);
        int shift;
        if (ImageWriter2.flag == 0) {
            if (this.channel > 3) {
                throw new Exception(errorText);
            }

            shift = this.channel * 8;
        } else {
            shift = this.channel * 3;
        }

        BufferedImage image = this.source.getImage();
        int width = image.getWidth();
        int height = image.getHeight();
        if (this.flipped) {
            int clipWidth = this.clipSize.width;
            int left = this.source.getX();
            int right = this.source.getX() + this.source.getWidth();
            if (left < 0 || right > clipWidth) {
                // the source crosses the clip edge: its right part goes to the start of each row,
                // its left part to the end, and the gap between them is filled with zeros
                int start = left;
                int end = right;
                if (left < 0) {
                    start += clipWidth;
                }

                if (right > clipWidth) {
                    end -= clipWidth;
                }

                // Example with clip 100, source x -20 and width 50: start is 80, end 30 and offset
                // 20, so row columns 0 to 29 take image columns 20 to 49, columns 30 to 79 get
                // zero and 80 to 99 take image columns 0 to 19. offset uses the image width, so
                // the image must be as wide as the source reports.
                int offset = width - end;
                for (int row = 0; row < height; row++) {
                    for (int column = 0; column < clipWidth; column++) {
                        if (column < end) {
                            stream.writeByte(image.getRGB(offset + column, row) >> shift & 255);
                        } else if (column >= start) {
                            stream.writeByte(image.getRGB(column - start, row) >> shift & 255);
                        } else {
                            stream.writeByte(0);
                        }
                    }
                }

                return;
            }
        }

        for (int row = 0; row < height; row++) {
            for (int column = 0; column < width; column++) {
                stream.writeByte(image.getRGB(column, row) >> shift & 255);
            }
        }
    }
}
