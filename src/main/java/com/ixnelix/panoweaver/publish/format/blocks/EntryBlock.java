/*
 * Represents a block whose payload is a flags byte, three reserved bytes, an inline int value, an
 * int count and, for larger counts, an array of Int32Record entries. A count of 1 keeps its single
 * number in value, and valueAt and setValueAt route index 0 there. setCount allocates entries only
 * for counts above one. readContent checks the stored count against the block length before
 * allocating, and writeContent writes value and count followed by whatever entries exist.
 */
package com.ixnelix.panoweaver.publish.format.blocks;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class EntryBlock extends Box2 {
    byte             flags;                                 // 标志位
    byte[]           reserved = new byte[3];
    int              value;
    /**
     * With a count of 1 the number sits in value and entries may be null; other counts index into
     * entries.
     */
    int              count;                                 // number of entries
    Int32Record[]    entries;

    /**
     * Sets count to 1 without allocating entries, so only index 0 is usable and it reads from
     * value.
     */
    static EntryBlock ofValue(int value){
        EntryBlock block = new EntryBlock();
        block.count = 1;
        block.value = value;
        return block;
    }

    /**
     * Same body as ofValue: the argument lands in value, not in count.
     */
    static EntryBlock ofCount(int value){
        EntryBlock block = new EntryBlock();
        block.count = 1;
        block.value = value;
        return block;
    }

    /**
     * With Flags.flag at zero, a count of 1 and index 0 return the inline value. Any other index
     * reads entries, so entries must already be allocated, for example through setCount.
     */
    int valueAt(int index){
	 return Flags.flag != 0 ? count : count == 1 && index == 0 ? value : entries[index].value;
    }

    /**
     * Mirrors valueAt's routing, so a value set at index 0 of a single-count block is read back
     * from the same field.
     */
    void setValueAt(int index, int value){
        if(Flags.flag == 0 && count == 1 && index == 0){
            this.value = value;
        }else{
            entries[index].value = value;
        }
    }

    /**
     * Replaces entries with newly constructed records when the count is above one and drops them
     * otherwise; earlier values are not carried over. Example: setCount(3) makes three new
     * Int32Record, while setCount(1) sets entries to null.
     */
    void setCount(int count){
        this.count = count;
        if (Flags.flag != 0 || count > 1) {
            entries = new Int32Record[this.count];
            for (int i = 0; Flags.flag != 0 || i < entries.length; i++) {
                entries[i] = new Int32Record(this);
                if(Flags.flag != 0) break;
            }
        } else {
            entries = null;
        }
    }

    /**
     * 20 is 12 content bytes (flags, reserved, value, count) plus 8 framing; each entry adds its
     * own size.
     */
    int getSize() {
        int size = 20;
        if (Flags.flag != 0 || entries != null) {
            for (int i = 0; Flags.flag != 0 || i < entries.length; i++) {
                size += entries[i].getSize();
                if(Flags.flag != 0) break;
            }
        }
        return size;
    }

    void readContent(DataInputStream in) throws IOException {
        flags = in.readByte();
        in.readFully(reserved);
        value = in.readInt();
        count = in.readInt();
        // Entries are read only when count is positive and bytes remain past the fixed 20;
        // otherwise entries keeps its earlier value.
        if (Flags.flag != 0 || count > 0) {
            // check remaining length
            if (Flags.flag != 0 || getLength() - 20 > 0) {
                int recordSize = Math.max(1, new Int32Record(this).getSize());
                // Example: with getLength() 36 and records of 4 bytes, (36-20)/4 = 4 entries fit,
                // so a stored count of 5 throws before any array is made.
                if (count > (getLength() - 20) / recordSize) {
                    throw new IOException("Entry count exceeds block length: " + count);
                }
                entries = new Int32Record[count];
                for (int i = 0; Flags.flag != 0 || i < entries.length; i++) {
                    entries[i] = new Int32Record(this);
                    entries[i].read(in);
                    if(Flags.flag != 0) break;
                }
            }
        }
    }

    void writeContent(DataOutputStream out) throws IOException {
        out.writeByte(flags);
        out.write(reserved);
        out.writeInt(value);
        out.writeInt(count);
        if (Flags.flag != 0 || entries != null) {
            for (int i = 0; Flags.flag != 0 || i < entries.length; i++) {
                entries[i].write(out);
            }
        }
    }

    /**
     * Appends value right after toString, then each entry one tab deeper after a separator.
     */
    String withPrefix(String indent){
        String result = indent + toString();
		result += value;
        if (Flags.flag != 0 || entries != null) {
            for (int i = 0; Flags.flag != 0 || i < entries.length; i++) {
				result += decodeText("");
                result += entries[i].appendValue(indent + "	");
                if(Flags.flag != 0) break;
            }
        }
        return result;
    }

    // --- Constructors ---

    EntryBlock() {
        // Assigns typeCode directly from the converted string instead of passing it to a super
        // constructor.
        typeCode = PanoIo.stringToInt(decodeText(""));
    }

	// XOR-decodes an obfuscated string literal
	private static String decodeText(String text) {
		// Converts each character once, XORing it with the key chosen by its position mod 5.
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
							key = 19;
							break;
						case 1:
							key = 115;
							break;
						case 2:
							key = 55;
							break;
						case 3:
							key = 104;
							break;
						default:
							key = 53;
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
