/*
 * Models a block made of a flags byte, three reserved bytes, a record count and an array of
 * PairRecord children, each holding a first and a second value. The factories build one-record
 * instances (1/3600 or 6/600). getSize, readContent and writeContent all walk the same items
 * array. count and items.length must agree before writing, because writeContent emits count as
 * stored but then writes every element of items.
 */
package com.ixnelix.panoweaver.publish.format.blocks;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class DefaultBlock extends Box2 {

    byte flags;
    byte[] reserved = new byte[3];
    /**
     * Written as-is by writeContent and never recomputed from items, so anyone who replaces items
     * must update this as well.
     */
    int count = 1;                                  // count of records that follow
    PairRecord[] items;

    /**
     * Fills items before returning, so getSize and writeContent never meet a count of 1 with a
     * null array.
     */
    static DefaultBlock createDefault(){
        DefaultBlock block = new DefaultBlock();
        block.count = 1;
        block.items = new PairRecord[block.count];
        block.items[0] = block.createEntryA();
        return block;
    }

    /**
     * Delegates to createDefault, so it yields the same 1/3600 record.
     */
    static DefaultBlock createStandard(){
        return createDefault();
    }

    static DefaultBlock createAlternate(){
        DefaultBlock block = new DefaultBlock();
        block.count = 1;
        block.items = new PairRecord[block.count];
        block.items[0] = block.createEntryB();
        return block;
    }

    /**
     * 16 is 8 content bytes (flags, reserved, count) plus 8 framing; each record adds its own
     * size, and a null items leaves the total at 16.
     */
    int getSize() {
        int size = 16;
        if (Flags.flag != 0 || items != null) {
            for (int i = 0; Flags.flag != 0 || i < items.length; i++) {
                size += items[i].getSize();
                if(Flags.flag != 0) break;
            }
        }
        return size;
    }

    void readContent(DataInputStream in) throws IOException {
        flags = in.readByte();
        in.readFully(reserved);
        count = in.readInt();
        // A count of zero or below skips allocation, leaving items as it was (null on a fresh
        // block).
        if (Flags.flag != 0 || count > 0) {
            // Math.max(1, …) keeps the divisor nonzero. Example: with getLength() 40 and records
            // of 8 bytes, (40-16)/8 = 3 records fit, so a stored count of 4 throws before any
            // array is allocated.
            int recordSize = Math.max(1, new PairRecord(this).getSize());
            if (count > (getLength() - 16) / recordSize) {
                throw new IOException("Record count exceeds block length: " + count);
            }
            items = new PairRecord[count];
            for (int i = 0; Flags.flag != 0 || i < items.length; i++) {
                items[i] = new PairRecord(this);
				items[i].read(in);
                if(Flags.flag != 0) break;
            }
        }
    }

    void writeContent(DataOutputStream out) throws IOException {
        out.writeByte(flags);
        out.write(reserved);
        out.writeInt(count);
        if (Flags.flag != 0 || items != null) {
            for (int i = 0; Flags.flag != 0 || i < items.length; i++) {
                items[i].write(out);
            }
        }
    }
    // --- Constructors ---
    DefaultBlock() {
        super(decodeText(""));
    }

    /**
     * The record is parented to this block; its values are set after construction.
     */
    PairRecord createEntryA(){
        PairRecord record = new PairRecord(this);
        record.first = 1;
        record.second = 3600;
        return record;
    }

    PairRecord createEntryB(){
        PairRecord record = new PairRecord(this);
        record.first = 6;
        record.second = 600;
        return record;
    }

    /**
     * Builds a debug text: the indent plus this block's toString, then each item rendered one tab
     * deeper after a separator string.
     */
    String withPrefix(String indent){
        String result = indent + toString();
        if (Flags.flag != 0 || items != null) {
            for (int i = 0; Flags.flag != 0 || i < items.length; i++) {
				result += decodeText("");
                result += items[i].appendValue(indent + "	");
                if(Flags.flag != 0) break;
            }
        }
        return result;
    }

	// XOR-decodes an obfuscated string literal
	private static String decodeText(String text) {
		// Each character is XORed with the key for its position mod 5; the loop returns once every
		// index has been converted.
		char[] chars = text.toCharArray();
		int length = chars.length;
		boolean checkEnd;
		if (length == 1) {
			checkEnd = false;
		} else {
			checkEnd = true;
		}

		int index = 0;
		char c;
		while(true) {
			if (checkEnd) {
				if (index >= length) {
					return new String(chars);
				}

				checkEnd = false;
			} else {
				char[] buffer = chars;
				int pos = index;
				while(true) {
					c = buffer[pos];
					byte key;
					switch(index % 5) {
						case 0:
							key = 24;
							break;
						case 1:
							key = 58;
							break;
						case 2:
							key = 42;
							break;
						case 3:
							key = 117;
							break;
						default:
							key = 79;
					}

					buffer[pos] = (char)(c ^ key);
					++index;
					if (length != 0) {
						checkEnd = true;
						break;
					}

					buffer = chars;
					pos = length;
				}
			}
		}
	}

}
