/*
 * Holds one fixed twelve-byte record of three big-endian ints attached to an EntryListBlock: a
 * length, a four-character tag packed into an int, and an extra value. read and write use the same
 * field order, so a record written by write is consumed by read, and toString turns the tag back
 * into characters through PanoIo.intToString.
 */
package com.ixnelix.panoweaver.publish.format.blocks;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class ChunkRecord
{
	int size;
	int tag;
	int extra;
	private final EntryListBlock owner;

	ChunkRecord(EntryListBlock entryListBlock)
	{
		this.owner = entryListBlock;
		this.size = 12;
	}

	ChunkRecord(EntryListBlock entryListBlock, String paramString, int paramInt)
	{
		this.owner = entryListBlock;
		this.size = 12;
		// stringToInt packs the low byte of the first four characters, high byte first, and a
		// shorter string leaves the trailing bytes zero.
		this.tag = PanoIo.stringToInt(paramString);
		this.extra = paramInt;
	}

	/**
	 * Returns the constant 12 rather than the size field, so a record read with a different length
	 * still counts as twelve bytes.
	 */
	int getSize()
	{
		return 12;
	}

	void read(DataInputStream paramDataInputStream)
		throws IOException
	{
		int i = Flags.m;

		this.size = paramDataInputStream.readInt();

		// Only a length of exactly 12 is parsed. Any other length skips the rest of the record,
		// which is the length minus the 4 bytes already read, and leaves tag and extra unchanged;
		// for example, a size of 20 skips 16 bytes.
		boolean bool = this.size == 12;

		if (i == 0)
		{
			if (bool)
			{
				this.tag = paramDataInputStream.readInt();
				this.extra = paramDataInputStream.readInt();

				if (i == 0)
					return;
			}

			paramDataInputStream.skipBytes(this.size - 4);
		}
	}

	void write(DataOutputStream paramDataOutputStream)
		throws IOException
	{
		paramDataOutputStream.writeInt(this.size);
		paramDataOutputStream.writeInt(this.tag);
		paramDataOutputStream.writeInt(this.extra);
	}

	public String toString()
	{
		return decodeString("") + this.size + decodeString("") + PanoIo.intToString(this.tag) + decodeString("") + this.extra;
	}

	public String appendValue(String paramString)
	{
		return paramString + toString();
	}

	/**
	 * The key repeats every five characters, and the output has the same length as the input.
	 */
	private static String decodeString(String paramString)
	{
		// XOR each character with a rotating five-value key
		char[] arrayOfChar = paramString.toCharArray();

		int i = arrayOfChar.length;

		int k = 0;

		while (k < i)
		{
			int i1;
			switch (k % 5)
			{
			case 0:
				i1 = 115;
				break;
			case 1:
				i1 = 109;
				break;
			case 2:
				i1 = 73;
				break;
			case 3:
				i1 = 44;
				break;
			default:
				i1 = 69;
			}

			arrayOfChar[k] = ((char)(arrayOfChar[k] ^ i1));

			k++;
		}

		return new String(arrayOfChar);
	}
}
