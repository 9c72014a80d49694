/*
 * Holds two big-endian ints that belong to a DefaultBlock, eight bytes in total as getSize
 * reports. read and write both handle first before second, and that order must stay the same on
 * both sides or the two values swap on a round trip.
 */
package com.ixnelix.panoweaver.publish.format.blocks;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class PairRecord
{

	int first;

	int second;

	private final DefaultBlock owner;

	PairRecord(DefaultBlock paramDefaultBlock)
	{
		this.owner = paramDefaultBlock;
	}

	int getSize()
	{
		return 8;
	}

	void read(DataInputStream paramDataInputStream)
		throws IOException
	{
		this.first = paramDataInputStream.readInt();
		this.second = paramDataInputStream.readInt();
	}

	void write(DataOutputStream paramDataOutputStream)
		throws IOException
	{
		paramDataOutputStream.writeInt(this.first);
		paramDataOutputStream.writeInt(this.second);
	}

	public String toString()
	{
		// Renders both values, each after its own label, in the same order they are stored.
		return decodeString("") + this.first + decodeString("") + this.second;
	}

	/**
	 * Puts the caller's text in front of toString, so a parent can add its own prefix to the
	 * rendered value.
	 */
	public String appendValue(String paramString)
	{
		return paramString + toString();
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
				i1 = 69;
				break;
			case 1:
				i1 = 25;
				break;
			case 2:
				i1 = 21;
				break;
			case 3:
				i1 = 60;
				break;
			default:
				i1 = 35;
			}

			arrayOfChar[k] = ((char)(arrayOfChar[k] ^ i1));

			k++;
		}

		return new String(arrayOfChar);
	}
}
