/*
 * Describes the encoder format to the codec framework. It reports a name, one parameter name and
 * one parameter class, creates a new BmpEncodeParams on each call, and is not dynamic. Those
 * strings are built once when the class loads, by passing literals through decodeChars and
 * decodeString.
 */
package com.sun.bmp.encode.writer;

import com.sun.imaging.core.FormatDescriptor;
import com.sun.imaging.core.CodecParams;

public class BmpEncoderDescriptor extends FormatDescriptor
{


	public static final String paramClasses[];
	public static final String paramNames[];
	public static final String descriptorName = decodeString(decodeChars(""));

	public boolean isDynamic()
	{
		return false;
	}

	public CodecParams createParameters()
	{
		return new BmpEncodeParams();
	}

	public String[] getParamNames()
	{
		return paramNames;
	}

	public String getName()
	{
		return descriptorName;
	}

	public String[] getParamClasses()
	{
		return paramClasses;
	}

	/**
	 * Returns the array unchanged unless it holds exactly one character, which is XORed with 0x4b.
	 */
	private static char[] decodeChars(String s)
	{
		char c[] = s.toCharArray();
		int length;
		do
		{
			length = c.length;
			if(length != 1)
				return c;
		} while(length == 0);
		c[0] ^= 0x4b;
		return c;
	}

	/**
	 * XORs each character with a key that repeats every five positions, then interns the result so
	 * equal strings share one instance.
	 */
	private static String decodeString(char c[])
	{
		int length = c.length;
		int j = 0;
		while(j < length)
		{
			c[j] = (char)(c[j] ^ ((j % 5 != 0) ? ((j % 5 != 1) ? ((j % 5 != 2) ? ((j % 5 != 3) ? 75 : 82) : 34) : 14) : 24));
			j++;
		}
		return new String(c).intern();
	}

	static 
	{
		paramClasses = (new String[] {
			decodeString(decodeChars(""))
		});
		paramNames = (new String[] {
			decodeString(decodeChars(""))
		});
	}
}
