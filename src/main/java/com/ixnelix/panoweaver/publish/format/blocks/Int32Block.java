/*
 * Wraps a single big-endian 32-bit int that belongs to a ListNode. read and write each move
 * exactly four bytes, which matches getSize, and toString appends the value to a label.
 */
package com.ixnelix.panoweaver.publish.format.blocks;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class Int32Block
{
	int value;
	private final ListNode owner;

	Int32Block(ListNode paramList)
	{
		this.owner = paramList;
	}

	int getSize()
	{
		return 4;
	}

	void read(DataInputStream paramDataInputStream)
		throws IOException
	{
		this.value = paramDataInputStream.readInt();
	}

	void write(DataOutputStream paramDataOutputStream)
		throws IOException
	{
		paramDataOutputStream.writeInt(this.value);
	}

	public String toString()
	{
		return decodeString("") + this.value;
	}

	/**
	 * Puts the caller's text in front of toString, so a parent can add its own prefix to the
	 * rendered value.
	 */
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
				i1 = 20;
				break;
			case 1:
				i1 = 117;
				break;
			case 2:
				i1 = 90;
				break;
			case 3:
				i1 = 65;
				break;
			default:
				i1 = 9;
			}

			arrayOfChar[k] = ((char)(arrayOfChar[k] ^ i1));

			k++;
		}

		return new String(arrayOfChar);
	}
}
