/*
 * Defines a fixed 20-byte block holding a flags byte, three reserved bytes and four signed 16-bit
 * edges, which readContent and writeContent move field by field in big-endian order. The
 * no-argument constructor seeds the last reserved byte and the edges, passing a string from
 * decodeText to the Box2 constructor.
 */
package com.ixnelix.panoweaver.publish.format.blocks;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class BoundsBlock extends Box2 {

    byte flags;
    byte[] reserved = new byte[3];
    short left;
    short top;
    short right;
    short bottom;

    /**
     * Content is 1 flag byte + 3 reserved + 4 shorts (8) = 12 bytes; the other 8 are the same
     * framing that sibling blocks add to their own sizes.
     */
    int getSize() {
        return 20;
    }

    /**
     * Field order must match writeContent exactly; readFully waits for all three reserved bytes or
     * throws EOFException.
     */
    void readContent(DataInputStream in) throws IOException {
        flags = in.readByte();
        in.readFully(reserved);
        left = in.readShort();
        top = in.readShort();
        right = in.readShort();
        bottom = in.readShort();
    }

    void writeContent(DataOutputStream out) throws IOException {
        out.writeByte(flags);
        out.write(reserved);
        out.writeShort(left);
        out.writeShort(top);
        out.writeShort(right);
        out.writeShort(bottom);
    }

    // --- Constructors ---

    BoundsBlock() {
        super(decodeText(""));
        // Only the last reserved byte is set; the first two stay zero.
        reserved[2] = 1;
        left = 64;         // 0x0040
        // -32768 is the short whose bit pattern is 0x8000, which is what writeShort emits.
        top = -32768;         // 0x8000
        right = -32768;
        bottom = -32768;
    }

	// XOR-decodes an obfuscated string literal
	private static String decodeText(String text) {
		// Each character is XORed in place with one of five keys picked by its position mod 5, so
		// position 7 uses the case-2 key. The outer loop alternates between the bounds check and
		// converting one character, and stops once index reaches length.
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
							key = 69;
							break;
						case 1:
							key = 7;
							break;
						case 2:
							key = 47;
							break;
						case 3:
							key = 57;
							break;
						default:
							key = 21;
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
