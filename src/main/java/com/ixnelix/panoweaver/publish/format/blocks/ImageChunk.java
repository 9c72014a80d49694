/*
 * A box-style chunk whose body is a version byte and a reserved byte array, both kept on the
 * owning TileIndex, followed by an optional raw payload in the inherited data array. getSize and
 * readContent treat the payload length as the chunk length minus 12. readLength pulls the payload
 * in bounded pieces, so a large declared length does not allocate its full size before any bytes
 * arrive.
 */
package com.ixnelix.panoweaver.publish.format.blocks;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;

class ImageChunk extends Box2
{
	int type3;
	private final TileIndex owner;

	ImageChunk(TileIndex entry)
	{
		super(decodeString(""));
		this.owner = entry;
		// When no type is given, type3 defaults to 1.
		this.type3 =  1;
	}

	ImageChunk(TileIndex entry, String paramString, int paramInt)
	{
		super(paramString);
		this.owner = entry;
		this.type3 = paramInt;
	}

	int getSize()
	{
		int i;

		// When Flags.m is zero, a null payload counts as zero bytes; for example, 100 payload
		// bytes give a size of 112.
		if ((this.data != null) || (Flags.m != 0))
			i = this.data.length;
		else
			i = 0;

		return i + 12;
	}

	void readContent(DataInputStream paramDataInputStream)
		throws IOException
	{
		// Version and reserved bytes are stored on the owner, not on this chunk, so writeContent
		// echoes back whatever the owner holds at write time.
		this.owner.version = paramDataInputStream.readByte();
		paramDataInputStream.readFully(this.owner.reserved);

		int i = getLength();

		// A length of 12 or less leaves data as it was; for example, a length of 40 reads 28
		// payload bytes.
		if ((Flags.m == 0) && (i > 12))
		{
			int j =  getLength() - 12;

			this.data = readLength(paramDataInputStream, j);
		}
	}

	/**
	 * Reads at most 8192 bytes per call and grows the output only as bytes arrive. A stream that
	 * ends early throws EOFException, and a length of zero returns an empty array.
	 */
	private static byte[] readLength(DataInputStream paramDataInputStream, int paramInt)
		throws IOException
	{
		ByteArrayOutputStream localOutput = new ByteArrayOutputStream(Math.min(paramInt, 8192));
		byte[] arrayOfBuffer = new byte[Math.min(paramInt, 8192)];
		int remaining = paramInt;
		while (remaining > 0)
		{
			int n = paramDataInputStream.read(arrayOfBuffer, 0, Math.min(remaining, arrayOfBuffer.length));
			if (n < 0)
				throw new EOFException();
			localOutput.write(arrayOfBuffer, 0, n);
			remaining -= n;
		}
		return localOutput.toByteArray();
	}

	void writeContent(DataOutputStream paramDataOutputStream)
		throws IOException
	{
		// The write order matches readContent: version byte, reserved bytes, then the payload when
		// present.
		paramDataOutputStream.writeByte(this.owner.version);
		paramDataOutputStream.write(this.owner.reserved);

		if (Flags.m != 0)
		{
			paramDataOutputStream.write(this.owner.reserved);
		}
		else if (this.data != null)
		{
			paramDataOutputStream.write(this.data);
		}
	}

	public String toString()
	{
		return decodeString("") + super.toString();
	}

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
				i1 = 49;
				break;
			case 1:
				i1 = 15;
				break;
			case 2:
				i1 = 57;
				break;
			case 3:
				i1 = 120;
				break;
			default:
				i1 = 111;
			}

			arrayOfChar[k] = ((char)(arrayOfChar[k] ^ i1));

			k++;
		}

		return new String(arrayOfChar);
	}
}
