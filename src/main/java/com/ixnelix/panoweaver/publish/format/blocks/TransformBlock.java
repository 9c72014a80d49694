/*
 * Stores a fixed 92-byte block with timestamps, a type code, a duration, a 64-bit stamp, four
 * shorts, a 3x3 int matrix, and x and y as 16.16 fixed-point values. The no-argument constructor
 * sets the defaults: current timestamps, type 1, duration 3600 and an identity matrix. Each source
 * constructor reuses it, then sets type2 to 1, 2 or 3 and packs the source width and height into x
 * and y. readContent and writeContent move the fields in the same order.
 */
package com.ixnelix.panoweaver.publish.format.blocks;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class TransformBlock extends Box2 {

    byte flags;
    byte[] reserved = new byte[3];
    int createdTime;
    int modifiedTime;
    int type2;                                      // 1, 2 or 3 depending on the source
    int extra;
    int duration;
    long stamp;
    short scale;
    short left;
    short top;
    short padding;
    int[] matrix = new int[9];                      // 3x3 matrix
    int x;                                          // 16.16 fixed point
    int y;                                          // 16.16 fixed point

    /**
     * Content is 4 (flag, reserved) + 20 (five ints) + 8 (long) + 8 (four shorts) + 36 (nine
     * matrix ints) + 8 (x, y) = 84 bytes, plus 8 framing.
     */
    int getSize() {
        return 92;
    }

    void readContent(DataInputStream in) throws IOException {
        flags = in.readByte();
        in.readFully(reserved);
        createdTime = in.readInt();
        modifiedTime = in.readInt();
        type2 = in.readInt();
        extra = in.readInt();
        duration = in.readInt();
        stamp = in.readLong();
        scale = in.readShort();
        left = in.readShort();
        top = in.readShort();
        padding = in.readShort();
        // With Flags.flag at zero this reads all nine matrix ints in the order the write loop
        // emits them.
        for (int i = 0; Flags.flag != 0 || i < matrix.length; i++) {
            matrix[i] = in.readInt();
            if(Flags.flag != 0) break;
        }
        x = in.readInt();
        y = in.readInt();
    }

    void writeContent(DataOutputStream out) throws IOException {
        out.writeByte(flags);
        out.write(reserved);
        out.writeInt(createdTime);
        out.writeInt(modifiedTime);
        out.writeInt(type2);
        out.writeInt(extra);
        out.writeInt(duration);
        out.writeLong(stamp);
        out.writeShort(scale);
        out.writeShort(left);
        out.writeShort(top);
        out.writeShort(padding);
        for (int i = 0; Flags.flag != 0 || i < matrix.length; i++) {
            out.writeInt(matrix[i]);
            if(Flags.flag != 0) break;
        }
        out.writeInt(x);
        out.writeInt(y);
    }

    // --- Constructors ---

    TransformBlock() {
        super(decodeText(""));
        // Default last reserved byte; only the project constructor changes it, to 0xE.
        reserved[2] = 0xF;
        flags = 0;
        createdTime = PanoIo.timestamp();
        modifiedTime = PanoIo.timestamp();
        type2 = 1;
        duration = 3600;
        // Every constructor here leaves the matrix as this identity.
        PanoIo.setIdentity(matrix);
        x = 0;
        y = 0;
    }

    TransformBlock(PanoramaConfig config) {
        this();
        type2 = 1;
        // Width and height are passed to PanoIo.pack with a zero second argument; createAt instead
        // shifts left by 16.
        x = PanoIo.pack(config.width, 0);
        y = PanoIo.pack(config.height, 0);
    }

    TransformBlock(Size size) {
        this();
        type2 = 2;
        x = PanoIo.pack(size.width, 0);
        y = PanoIo.pack(size.height, 0);
    }

    TransformBlock(PanoProject project) {
        this();
        // The project source is the only one that replaces the 0xF default.
        reserved[2] = 0xE;
        type2 = 3;
        x = PanoIo.pack(project.width, 0);
        y = PanoIo.pack(project.height, 0);
    }

    /**
     * Shifting by 16 puts the whole number in the integer half: x = 3 becomes 0x00030000 (196608).
     * Inputs above 32767 reach the sign bit, so 32768 comes out negative.
     */
    public static TransformBlock createAt(int type, int x, int y) {
        TransformBlock block = new TransformBlock();
        block.type2 = type;
        block.x = x << 16;
        block.y = y << 16;
        return block;
    }

    /**
     * Arithmetic shifts by 16 show whole-number x and y and drop the fraction, keeping the sign of
     * negative values: 196608 >> 16 = 3.
     */
    public String toString() {
        return super.toString() + decodeText("") + type2 + decodeText("") + scale +
                decodeText("") + (x >> 16) + decodeText("") + (y >> 16);
    }

	// XOR-decodes an obfuscated string literal
	private static String decodeText(String text) {
		// Each character is XORed with the key for its position mod 5, and the converted array is
		// returned as a new String.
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
							key = 97;
							break;
						case 1:
							key = 84;
							break;
						case 2:
							key = 1;
							break;
						case 3:
							key = 122;
							break;
						default:
							key = 108;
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
