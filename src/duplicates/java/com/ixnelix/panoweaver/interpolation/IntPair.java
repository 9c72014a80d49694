/*
 * A pair of ints tied to a Panorama. It serializes to exactly two big-endian 4-byte ints and
 * formats itself with two class-wide label strings. read and write share the order first then
 * second, which matches the 8 bytes byteSize reports.
 */
package com.ixnelix.panoweaver.interpolation;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class IntPair {
	final Panorama parent;

	int first;
	int second;

	IntPair(
		Panorama parent
	) {
		// The parent link is fixed at construction and is not touched by read or write.
		this.parent = parent;
	}

	int byteSize() {
		return 8;
	}

	void read( DataInputStream ds )
		throws IOException
	{
		first = ds.readInt();
		second = ds.readInt();
	}

	void write( DataOutputStream ds )
		throws IOException
	{
		ds.writeInt( first );
		ds.writeInt( second );
	}

	@Override
	public String toString() {
		// The labels are joined as lookupStrings[1], first, lookupStrings[0], second. Index 1
		// leads even though it is filled by the later initializer.
		return lookupStrings[1] + first + lookupStrings[0] + second;
	}

	public String describeWith(
		String prefix
	) {
		return prefix + toString();
	}

	private static String lookupStrings[] = new String[2];
	static {
        char buf[] = "".toCharArray();
        for (int n = 0, i = 0, m = buf.length; i < m; ) {
            switch (i % 5) {
            case 0:
                n = 126;
                break;
            case 1:
                n = 21;
                break;
            case 2:
                n = 49;
                break;
            case 3:
                n = 86;
                break;
            default:
                n = 81;
            }
            buf[i] ^= n;
            if (++i < m) {
                continue;
            }
            break;
        }
        lookupStrings[0] = new String(buf).intern();
    }

	static {
        char buf[] = "".toCharArray();
        for (int n = 0, i = 0, m = buf.length; i < m; ) {
            switch (i % 5) {
            case 0:
                n = 126;
                break;
            case 1:
                n = 21;
                break;
            case 2:
                n = 49;
                break;
            case 3:
                n = 86;
                break;
            default:
                n = 81;
            }
            buf[i] ^= n;
            if (++i < m) {
                continue;
            }
            break;
        }
        lookupStrings[1] = new String(buf).intern();
    }
}
