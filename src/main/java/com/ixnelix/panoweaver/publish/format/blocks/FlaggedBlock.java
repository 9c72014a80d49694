/*
 * Changes a plain Box2 according to its parent's type. When the parent's type equals a fixed
 * converted string, the block is flagged: it writes four zero bytes after the regular content and,
 * on read, skips four bytes instead of the regular tail. getSize adds those 4 bytes so size and
 * output agree. Every check calls getParent(), so the block must be attached to a parent before
 * any of these methods run.
 */
package com.ixnelix.panoweaver.publish.format.blocks;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class FlaggedBlock extends Box2 {

    /**
     * The comparison runs on every call, so moving the block to another parent changes both its
     * size and its output.
     */
    boolean isFlagged() {
        return getParent().getType().equals(decodeText(""));
    }

    int getSize() {
        // Example: if super.getSize() returns 8, a flagged block reports 12.
        int size = (isFlagged() ? 4 : 0);
        if (Flags.flag != 0 || true) {
            size += super.getSize();
        }
        return size;
    }

    void writeContent(DataOutputStream out) throws IOException {
        // Base content goes first and the extra int follows it, so a reader meets it after the
        // regular payload.
        super.writeContent(out);
        if (isFlagged()) {
            out.writeInt(0);
        }
    }

    /**
     * Returning early means the base readTail never runs for a flagged block.
     */
    void readTail(DataInputStream in) throws IOException {
        // a flagged block carries 4 extra bytes instead of the regular tail
        if (Flags.flag == 0 && isFlagged()) {
            in.skipBytes(4);
            return;
        }
        super.readTail(in);
    }
    // --- Constructors ---

    FlaggedBlock() {
        super(decodeText(""));
    }

    /**
     * Ignores its argument and returns true unless the parent's type equals this converted string.
     */
    boolean isType(String type) {
        return !getParent().getType().equals(decodeText(""));
    }

	// XOR-decodes an obfuscated string literal
	private static String decodeText(String text) {
		// Each character is XORed with the key for its position mod 5, once per character.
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
							key = 101;
							break;
						case 1:
							key = 115;
							break;
						case 2:
							key = 100;
							break;
						case 3:
							key = 31;
							break;
						default:
							key = 59;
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
