/*
 * Holds a 10-byte record of an int value, a short flags field and an int offset. It is read and
 * written in that order, in the big-endian form of DataInputStream and DataOutputStream. The
 * string constructor turns its text into the int through PanoIo.stringToInt.
 */
package com.ixnelix.panoweaver.publish.format.blocks;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class IndexEntry {
	int value;
	short flags;
	int offset;
	private final SecondFieldKeyListener owner;
	IndexEntry(SecondFieldKeyListener o,String value,short flags,int offset) {
		this.owner = o;
		this.value = PanoIo.stringToInt(value);
		this.flags = flags;
		this.offset = offset;
	}
	IndexEntry(SecondFieldKeyListener o) {
		// Flags 0x8000 cast to short is -32768, written as the bytes 0x80 0x00; the offset starts
		// at 0.
		this(o, decode(""),(short)0x8000, 0);
	}
	/**
	 * Field order must match writeTo, or values shift by field.
	 */
	void readFrom(DataInputStream in) throws IOException {
		value = in.readInt();
		flags = in.readShort();
		offset = in.readInt();
	}
	void writeTo(DataOutputStream out) throws IOException {
		out.writeInt(value );
		out.writeShort(flags);
		out.writeInt(offset);
	}
	/**
	 * Same position-keyed XOR scheme as the other classes, with its own five keys.
	 */
	private static String decode(String s){
        char[] chars = s.toCharArray();
        int i = 0;
        while (i < chars.length) {
            int key;
            switch(i % 5){
                case 0: key = 14; break;
                case 1: key = 9; break;
                case 2: key = 19; break;
                case 3: key = 40; break;
                default: key = 65; break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        return new String(chars);
    }
}
