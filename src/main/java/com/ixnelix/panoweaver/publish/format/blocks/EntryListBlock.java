/*
 * Holds a list of ChunkRecord entries with no count field. On read, the number of entries comes
 * from the block length, taking 12-byte records after 8 bytes of framing; on write, the entries go
 * out back to back. Each factory builds a one-entry list whose record pairs a converted string
 * with 2 or 3.
 */
package com.ixnelix.panoweaver.publish.format.blocks;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class EntryListBlock extends Box2 {

    ChunkRecord[] entries;

    static Box2 createTypeA(){
        EntryListBlock block = new EntryListBlock();
        ChunkRecord[] entries = new ChunkRecord[1];
        entries[0] = block.newEntry(decodeText(""), 2);
        block.setEntries(entries);
        return block;
    }

    static Box2 createTypeB(){
        EntryListBlock block = new EntryListBlock();
        ChunkRecord[] entries = new ChunkRecord[1];
        entries[0] = block.newEntry(decodeText(""), 3);
        block.setEntries(entries);
        return block;
    }


    /**
     * Keeps the caller's array reference, so later changes to that array show through here.
     */
    void setEntries(ChunkRecord[] entries){
        this.entries = entries;
    }

    /**
     * 8 plus each entry's size; no count is stored, so the total depends only on the entries
     * present.
     */
    int getSize() {
        int size = 8;
        if (Flags.flag != 0 || entries != null) {
            for (int i = 0; Flags.flag != 0 || i < entries.length; i++) {
                size += entries[i].getSize();
                if(Flags.flag != 0) break;
            }
        }
        return size;
    }

    void readContent(DataInputStream in) throws IOException {
        // Integer division drops a trailing partial record: getLength() 34 gives (34-8)/12 = 2
        // entries, and the 2 leftover bytes are not read here.
        int count = (getLength() - 8) / 12;
        // A length from 8 to 19 yields zero entries and leaves entries unchanged.
        if (Flags.flag != 0 || count > 0) {
            entries = new ChunkRecord[count];
            for (int i = 0; Flags.flag != 0 || i < entries.length; i++) {
                entries[i] = new ChunkRecord(this);
                entries[i].read(in);
                if(Flags.flag != 0) break;
            }
        }
    }

    /**
     * Writes nothing when entries is null, matching the bare 8 from getSize.
     */
    void writeContent(DataOutputStream out) throws IOException {
        if (Flags.flag != 0 || entries != null) {
            for (int i = 0; Flags.flag != 0 || i < entries.length; i++) {
                entries[i].write(out);
            }
        }
    }

    /**
     * Parents the new record to this block.
     */
    ChunkRecord newEntry(String data, int value){
        return new ChunkRecord(this, data, value);
    }
    // --- Constructors ---

    EntryListBlock() {
        super(decodeText(""));
    }

	// XOR-decodes an obfuscated string literal
	private static String decodeText(String text) {
		// Each character is XORed with the key for its position mod 5 before the string is
		// returned.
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
							key = 111;
							break;
						case 1:
							key = 69;
							break;
						case 2:
							key = 66;
							break;
						case 3:
							key = 107;
							break;
						default:
							key = 2;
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
