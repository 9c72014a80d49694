/*
 * Holds a 70-byte header of big-endian fields in a fixed order: two shorts, three ints, two
 * tile-size shorts, three ints, a channel short, a length-prefixed name padded to 32 bytes, then
 * quality and compression shorts. The second constructor fills defaults and takes the tile size
 * from a PanoProject's width and height. read and write must keep the same field order, because
 * nothing in the stream marks where one field ends.
 */
package com.ixnelix.panoweaver.publish.format.blocks;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class PanoHeader
{


	short version;

	short headerFlags;

	int dataOffset;

	int extraOffset;

	int dataSize;

	short tileWidth;

	short tileHeight;

	int columnCount;

	int rowCount;

	int reserved;

	short channels;

	String name;

	short quality;

	short compression;

	private final GroupNode owner;

	int getSize()
	{
		return 70;
	}

	/**
	 * Numeric fields stay zero until read fills them.
	 */
	PanoHeader(GroupNode paramProject)
	{
		this.owner = paramProject;
		this.name = decodeString("");
	}

	PanoHeader(GroupNode paramProject, PanoProject paramPanoProject)
	{
		this.owner = paramProject;

		this.name = decodeString("");

		this.version = 1;

		this.headerFlags = 1;

		this.dataOffset = PanoIo.stringToInt(decodeString(""));

		this.extraOffset = 0;

		this.dataSize = 411;

		this.tileWidth = paramPanoProject.width;
		this.tileHeight = paramPanoProject.height;

		// pack puts 72 in the high 16 bits, giving 72 << 16 = 4718592, with the low half zero.
		this.columnCount = PanoIo.pack(72, 0);
		this.rowCount = PanoIo.pack(72, 0);
		this.reserved = 0;
		this.channels = 1;
		this.name = decodeString("");
		this.quality = 24;
		this.compression = -1;
	}

	void read(DataInputStream paramDataInputStream)
		throws IOException
	{
		this.version = paramDataInputStream.readShort();
		this.headerFlags = paramDataInputStream.readShort();
		this.dataOffset = paramDataInputStream.readInt();
		this.extraOffset = paramDataInputStream.readInt();
		this.dataSize = paramDataInputStream.readInt();
		this.tileWidth = paramDataInputStream.readShort();
		this.tileHeight = paramDataInputStream.readShort();
		this.columnCount = paramDataInputStream.readInt();
		this.rowCount = paramDataInputStream.readInt();
		this.reserved = paramDataInputStream.readInt();
		this.channels = paramDataInputStream.readShort();
		this.name = PanoIo.readPrefixedString(paramDataInputStream);
		// The name takes 32 bytes: one length byte plus 31 bytes of text and padding. For example,
		// a 10-character name is followed by 21 skipped bytes, and the 70-byte total holds only
		// for names of at most 31 characters.
		paramDataInputStream.skipBytes(31 - this.name.length());
		this.quality = paramDataInputStream.readShort();
		this.compression = paramDataInputStream.readShort();
	}

	void write(DataOutputStream paramDataOutputStream)
		throws IOException
	{
		int i =  Flags.m;
		paramDataOutputStream.writeShort(this.version);
		paramDataOutputStream.writeShort(this.headerFlags);
		paramDataOutputStream.writeInt(this.dataOffset);
		paramDataOutputStream.writeInt(this.extraOffset);
		paramDataOutputStream.writeInt(this.dataSize);
		paramDataOutputStream.writeShort(this.tileWidth);
		paramDataOutputStream.writeShort(this.tileHeight);
		paramDataOutputStream.writeInt(this.columnCount);
		paramDataOutputStream.writeInt(this.rowCount);
		paramDataOutputStream.writeInt(this.reserved);
		paramDataOutputStream.writeShort(this.channels);
		PanoIo.writePrefixedString(paramDataOutputStream, this.name);

		// pad the name field to 31 bytes
		for (int k = 0; k < 31 - this.name.length();)
		{
			// Writes 31 minus the name length in zero bytes, which matches the span that read
			// skips.
			paramDataOutputStream.writeByte(0);
			k++;

			if (i != 0)
				return;

			if (i != 0)
				break;
		}

		// These two shorts sit at byte offset 66, after 34 bytes of fixed fields and the 32-byte
		// name.
		paramDataOutputStream.writeShort(this.quality);
		paramDataOutputStream.writeShort(this.compression);
	}

	private static String decodeString(String paramString)
	{
		// XOR each character with a rotating five-value key
		char[] arrayOfChar = paramString.toCharArray();
		int i = arrayOfChar.length;

		int j = 0;

		while (j < i)
		{
			int n;

			switch (j % 5)
			{
			case 0:
				n = 77;
				break;
			case 1:
				n = 7;
				break;
			case 2:
				n = 127;
				break;
			case 3:
				n = 123;
				break;
			default:
				n = 91;
			}

			arrayOfChar[j] = ((char)(arrayOfChar[j] ^ n));

			j++;
		}

		return new String(arrayOfChar);
	}
}
