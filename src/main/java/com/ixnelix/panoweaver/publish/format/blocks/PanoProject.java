/*
 * Holds the input for one export: a name, a width and height, six slots each for tile bytes and
 * source files, and the size and offset tables. When Flags.m is zero, the setters accept only slot
 * indexes 0 to 5 and throw PanoException otherwise. setFilePath also throws when the path does not
 * name an existing file.
 */
package com.ixnelix.panoweaver.publish.format.blocks;

import java.io.File;

public class PanoProject
{
	String name;
	/**
	 * Six slots indexed 0 to 5; a slot that is never set stays null.
	 */
	byte[][] tiles = new byte[6][];

	File[] files = new File[6];
	short width;
	short height;

	EntryBlock sizes;

	TableNode offsets;

	PanoProject(short paramShort1, short paramShort2)
	{
		this.width = paramShort1;
		this.height = paramShort2;
	}

	void setTile(int i, byte[] paramArrayOfByte)
	{
		// When Flags.m is zero, only indexes 0 to 5 are stored, and 6 or -1 reaches the throw.
		if ((i >= 0) || (Flags.m != 0))
		{
			if (i <= 5)
			{
				this.tiles[i] = paramArrayOfByte;
				return;
			}
		}

		throw new PanoException(decodeString(""));
	}

	void setFile(int i, File paramFile)
	{
		if ((i >= 0) || (Flags.m != 0))
		{
			if (i <= 5)
			{
				this.files[i] = paramFile;
				return;
			}
		}

		throw new PanoException(decodeString(""));
	}

	void setFilePath(int i, String paramString)
	{
		int i1 = Flags.m;

		int i3 = i;

		if (i1 == 0)
		{
			if ((i3 < 0) || (i3 > 5))
			{
				throw new PanoException(decodeString(""));
			}

			// The File is stored before the existence check, so a missing file still fills its
			// slot when the exception is thrown.
			this.files[i] = new File(paramString);

			File localFile = this.files[i];

			int i4;

			if (localFile.exists())
				i4 = 1;
			else
				i4 = 0;

			i3 = i4;
		}

		if (i3 == 0)
			throw new PanoException(decodeString(""));
	}

	void setName(String paramString)
	{
		this.name = paramString;
	}

	/**
	 * Checks only slot 0, so files set only in later slots still report false.
	 */
	public boolean hasFile()
	{
		return this.files[0] != null;
	}

	public File getFile(int paramInt)
	{
		// No range check here; an index outside 0 to 5 throws ArrayIndexOutOfBoundsException.
		return this.files[paramInt];
	}

	public byte[] getTile(int paramInt)
	{
		return this.tiles[paramInt];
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
				i1 = 104;
				break;
			case 1:
				i1 = 42;
				break;
			case 2:
				i1 = 13;
				break;
			case 3:
				i1 = 63;
				break;
			default:
				i1 = 70;
			}

			arrayOfChar[k] = ((char)(arrayOfChar[k] ^ i1));

			k++;
		}

		return new String(arrayOfChar);
	}
}
