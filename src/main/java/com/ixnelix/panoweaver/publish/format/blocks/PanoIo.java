/*
 * Static helpers shared by the block classes: length-prefixed and fixed-size byte and string I/O
 * over Data streams, conversion between four-character tags and ints, and conversion from AWT
 * images to pixels and byte planes. Strings are handled one byte per character, so only the low 8
 * bits of each char survive a write, and bytes read back are sign-extended into chars. The image
 * helpers poll the image's size until it is known or the toolkit reports an error.
 */
package com.ixnelix.panoweaver.publish.format.blocks;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.ImageObserver;
import java.awt.image.PixelGrabber;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Date;

public class PanoIo
{
	/**
	 * Reads a 4-byte length and then that many bytes, the inverse of writeBytes.
	 */
	public static byte[] readBytes(DataInputStream paramDataInputStream)
		throws IOException
	{
		int i = paramDataInputStream.readInt();
		return readLength(paramDataInputStream, i);
	}

	private static byte[] readLength(DataInputStream paramDataInputStream, int paramInt)
		throws IOException
	{
		// A negative length is rejected before any buffer is sized. A length of 20000 is read in
		// pieces of at most 8192 bytes.
		if (paramInt < 0)
			throw new IOException("Invalid length: " + paramInt);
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

	public static void writeBytes(DataOutputStream paramDataOutputStream, byte[] paramArrayOfByte)
		throws IOException
	{
		paramDataOutputStream.writeInt(paramArrayOfByte.length);
		paramDataOutputStream.write(paramArrayOfByte);
	}

	public static DataInputStream toStream(byte[] paramArrayOfByte)
	{
		ByteArrayInputStream localByteArrayInputStream = new ByteArrayInputStream(paramArrayOfByte);
		return new DataInputStream(localByteArrayInputStream);
	}

	public static String readFixedString(DataInputStream paramDataInputStream, int paramInt)
		throws IOException
	{
		char[] arrayOfChar = new char[paramInt];
		int i = 0;

		while (i < arrayOfChar.length)
		{
			// Reads exactly paramInt bytes with no terminator, so the caller must know the field
			// width.
			arrayOfChar[i] = ((char)paramDataInputStream.readByte());
			i++;

			if (Flags.m != 0)
				break;
		}

		return new String(arrayOfChar);
	}

	public static void writeFixedString(DataOutputStream paramDataOutputStream, String paramString)
		throws IOException
	{
		char[] arrayOfChar = paramString.toCharArray();
		int i = 0;

		while (i < arrayOfChar.length)
		{
			paramDataOutputStream.writeByte(arrayOfChar[i]);
			i++;

			if (Flags.m != 0)
				break;
		}
	}

	public static String readPrefixedString(DataInputStream paramDataInputStream)
		throws IOException
	{
		// The length is one unsigned byte, so strings must stay within 255 characters for the
		// length to round-trip with writePrefixedString.
		char[] arrayOfChar = new char[paramDataInputStream.readUnsignedByte()];
		int i = 0;

		while (i < arrayOfChar.length)
		{
			arrayOfChar[i] = ((char)paramDataInputStream.readByte());
			i++;

			if (Flags.m != 0)
				break;
		}

		return new String(arrayOfChar);
	}

	public static void writePrefixedString(DataOutputStream paramDataOutputStream, String paramString)
		throws IOException
	{
		char[] arrayOfChar = paramString.toCharArray();
		paramDataOutputStream.writeByte(arrayOfChar.length);
		int i = 0;

		while (i < arrayOfChar.length)
		{
			paramDataOutputStream.writeByte(arrayOfChar[i]);
			i++;

			if (Flags.m != 0)
				break;
		}
	}

	public static String bytesToString(byte[] paramArrayOfByte)
	{
		char[] arrayOfChar = new char[paramArrayOfByte.length];
		int i = 0;

		while (i < arrayOfChar.length)
		{
			arrayOfChar[i] = ((char)paramArrayOfByte[i]);
			i++;

			if (Flags.m != 0)
				break;
		}

		return new String(arrayOfChar);
	}

	public static String intToString(int paramInt)
	{
		char[] arrayOfChar = new char[4];
		// Splits the int high byte first; for example, 0x41424344 gives the characters A, B, C, D.
		arrayOfChar[0] = ((char)(paramInt >> 24 & 0xFF));
		arrayOfChar[1] = ((char)(paramInt >> 16 & 0xFF));
		arrayOfChar[2] = ((char)(paramInt >> 8 & 0xFF));
		arrayOfChar[3] = ((char)(paramInt & 0xFF));
		return new String(arrayOfChar);
	}

	public static int stringToInt(String paramString)
	{
		char[] arrayOfChar = new char[4];
		// Only the first four characters count. A shorter string is padded with zero chars, so
		// "AB" gives 0x41420000.
		paramString.getChars(0, Math.min(paramString.length(), 4), arrayOfChar, 0);
		return (arrayOfChar[0] & 0xFF) << 24 | (arrayOfChar[1] & 0xFF) << 16 | (arrayOfChar[2] & 0xFF) << 8 | arrayOfChar[3] & 0xFF;
	}

	public static int[] toPixels(Image paramImage)
	{
		int i = Flags.m;

		int j;
		int k;

		// wait until the image reports its size, or fails to load and gives no pixels
		while (true)
		{
			j = paramImage.getWidth(null);
			k = paramImage.getHeight(null);

			if ((i == 0) && (j > 0) && (k > 0))
				break;
			if ((Toolkit.getDefaultToolkit().checkImage(paramImage, -1, -1, null) & ImageObserver.ERROR) != 0)
				return null;
		}

		// The final true requests the default RGB model, so getPixels returns one packed int per
		// pixel, row by row. If the grab fails, the stack trace is only printed.
		PixelGrabber localPixelGrabber = new PixelGrabber(paramImage, 0, 0, j, k, true);

		try
		{
			localPixelGrabber.grabPixels();
		}
		catch (Exception localException)
		{
			localException.printStackTrace();
		}

		return (int[])localPixelGrabber.getPixels();
	}

	/**
	 * Extracts one 8-bit channel from each packed pixel. Index 0 to 3 selects a shift of 0, 8, 16
	 * or 24, so index 2 takes bits 16 to 23, and any index above 3 returns null.
	 */
	public static byte[] pixelsToBytes(int[] paramArrayOfInt, int paramInt)
	{
		int i = Flags.m;
		// 定义一个新的byte数组
		byte[] arrayOfByte = new byte[paramArrayOfInt.length];
		int j = paramInt;
		int k = 3;

		if (i == 0)
		{
			if (j > k)
				return null;

			k = 8;
		}

		int m = j * k;
		int n = 0;

		while (n < paramArrayOfInt.length)
		{
			if (i != 0)
				return arrayOfByte;

			arrayOfByte[n] = ((byte)(paramArrayOfInt[n] >> m & 0xFF));
			n++;

			if (i != 0)
				break;
		}

		return arrayOfByte;
	}

	/**
	 * Produces three planes rather than interleaved triples: all red bytes, then all green, then
	 * all blue. With 4 pixels, the green byte of pixel 1 lands at index 5.
	 */
	public static byte[] toRgbBytes(Image paramImage)
	{
		int i = Flags.m;
		int[] arrayOfInt = toPixels(paramImage);
		byte[] arrayOfByte = new byte[arrayOfInt.length * 3];
		int j = 0;

		while (j < arrayOfInt.length)
		{
			arrayOfByte[j] = ((byte)(arrayOfInt[j] >> 16 & 0xFF));
			arrayOfByte[(arrayOfInt.length + j)] = ((byte)(arrayOfInt[j] >> 8 & 0xFF));

			if (i != 0)
				return arrayOfByte;

			arrayOfByte[(arrayOfInt.length * 2 + j)] = ((byte)(arrayOfInt[j] & 0xFF));
			j++;

			if (i != 0)
				break;
		}

		return arrayOfByte;
	}

	/**
	 * Polls the same way toPixels does but returns nothing. It stops once both dimensions are
	 * positive or the toolkit flags an error.
	 */
	public static void waitForImage(Image paramImage)
	{
		int i = Flags.m;

		int j;
		int k;

		do
		{
			j = paramImage.getWidth(null);
			k = paramImage.getHeight(null);
		}
		while (((j <= 0) || (k <= 0)) && (i == 0)
				&& ((Toolkit.getDefaultToolkit().checkImage(paramImage, -1, -1, null) & ImageObserver.ERROR) == 0));
	}

	/**
	 * Sizes the buffer from available() and reads once. On any exception the trace is printed, and
	 * the result is null if the array was never allocated.
	 */
	static byte[] readFile(String paramString)
	{
		byte[] arrayOfByte = null;

		try
		{
			FileInputStream localFileInputStream = new FileInputStream(paramString);
			arrayOfByte = new byte[localFileInputStream.available()];
			localFileInputStream.read(arrayOfByte);
			localFileInputStream.close();
		}
		catch (Exception localException1)
		{
			localException1.printStackTrace();
		}

		return arrayOfByte;
	}

	/**
	 * Adds the span between two Date values to the current time, then converts milliseconds to
	 * seconds and narrows to int. The Date constructor takes the year as an offset from 1900 and
	 * the month as zero-based.
	 */
	public static int timestamp()
	{
		Date localDate1 = new Date(1904, 1, 1);
		Date localDate2 = new Date(1970, 1, 1);
		long l1 = localDate2.getTime();
		long l2 = localDate1.getTime();
		long l3 = System.currentTimeMillis();
		return (int)((l3 + l1 - l2) / 1000L);
	}

	/**
	 * Fills a nine-element array in row order: 1 << 16 at indexes 0 and 4, 1 << 30 at index 8, and
	 * zero everywhere else. The array needs at least nine slots.
	 */
	public static void setIdentity(int[] paramArrayOfInt)
	{
		paramArrayOfInt[0] = 65536;
		paramArrayOfInt[1] = 0;
		paramArrayOfInt[2] = 0;
		paramArrayOfInt[3] = 0;
		paramArrayOfInt[4] = 65536;
		paramArrayOfInt[5] = 0;
		paramArrayOfInt[6] = 0;
		paramArrayOfInt[7] = 0;
		paramArrayOfInt[8] = 1073741824;
	}

	/**
	 * Shifts the first value into the high 16 bits and adds the second without masking it, so a
	 * second value above 65535 carries into the high half; pack(72, 0) is 4718592.
	 */
	public static int pack(int paramInt1, int paramInt2)
	{
		return (paramInt1 << 16) + paramInt2;
	}
}
