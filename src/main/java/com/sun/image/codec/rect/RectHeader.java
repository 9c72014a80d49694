/*
 * Holds a rectangle of four signed 16-bit coordinates. One constructor reads them big-endian from
 * a DataInputStream in the order top, left, bottom, right, and the other sets all four to 0.
 * toString prints a text prefix and then the values in x-first order: left, top, right, bottom.
 */
package com.sun.image.codec.rect;

import java.io.DataInputStream;
import java.io.IOException;

public class RectHeader {
    public static boolean trace = false;
    private static String prefix;

    public short top;
    public short left;
    public short bottom;
    public short right;

    public RectHeader() {
	this.top = 0;
	this.left = 0;
	this.bottom = 0;
	this.right = 0;
    }
    
    /**
     * Exactly eight bytes are consumed, and each field is read in stream order.
     */
    public RectHeader(DataInputStream dis) throws IOException {
	top = dis.readShort();
	left = dis.readShort();
	bottom = dis.readShort();
	right = dis.readShort();
    }

    public String toString() {
	// prefix is set by the static initializer before any instance exists, so it is never null
	// here.
	StringBuffer sb = new StringBuffer(prefix);
	sb.append(left).append(" ").append(top).append(" ");
	sb.append(right).append(" ").append(bottom);
	return sb.toString();
    }

    static {
        // xor-decode the text put in front of the coordinates
        char[] chars = "".toCharArray();
        // The text is XORed with keys cycling by index mod 5 (109, 52, 43, 79, 52), and the result
        // is interned into prefix.
        int length = chars.length;
        int index = 0;
        while (index < length) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 109;
                    break;
                case 1:
                    key = 52;
                    break;
                case 2:
                    key = 43;
                    break;
                case 3:
                    key = 79;
                    break;
                default:
                    key = 52;
                    break;
            }
            chars[index] ^= key;
            index++;
        }
        RectHeader.prefix = new String(chars).intern();
    }
}
