package com.sun.media.sunraster;

import com.sun.imaging.core.FormatDescriptor;
import com.sun.imaging.core.ImageEncoder;

/**
 * The class that describes the SunRaster format. Each format that is
 * recognized by the data converters has a descriptor class that captures
 * details about the format and ways of encoding or decoding image data in the
 * format. This descriptor is also an encoder factory class.
 */

public class SunRasterDescriptor extends FormatDescriptor {
	public static final String[] MIME_TYPES;
	public static final String[] FILE_EXTENSIONS;
	public static final String NAME = decodeString(decodeChars(""));

	static {
		String[] mimes = new String[1];
		mimes[0] = decodeString(decodeChars(""));
		MIME_TYPES = mimes;

		String[] extensions = new String[1];
		extensions[0] = decodeString(decodeChars(""));
		FILE_EXTENSIONS = extensions;
	}

	/**
	 * Specifies that this format does not require a random access stream.
	 */
	public boolean requiresSeekableStream() {
		return false;
	}

	/**
	 * Creates the object that can encode images in this
	 * format.
	 */
	public ImageEncoder createEncoder() {
		return new SunRasterImageEncoder();
	}

	/**
	 * Returns the file extensions associated with the SunRaster image file
	 * format.
	 *
	 * @return an array of length 1
	 */
	public String[] getFileExtensions() {
		return FILE_EXTENSIONS;
	}

	/**
	 * Returns the name of the format described by this codec descriptor.
	 *
	 * @return the format name
	 */
	public String getName() {
		return NAME;
	}

	/**
	 * Returns MIME types associated with the SunRaster image file format.
	 *
	 * @return an array of length 1
	 */
	public String[] getMimeTypes() {
		return MIME_TYPES;
	}

	/**
	 * First step of decoding an obfuscated string constant.
	 */
	private static char[] decodeChars(String s) {
		char[] stringChars = s.toCharArray();
		char[] characters = stringChars;
		while (characters.length == 1) {
			stringChars = characters;
			if (characters.length != 0) {
				stringChars[0] ^= ((char)54);
				return stringChars;
			}
			characters = stringChars;
		}
		return stringChars;
	}

	/**
	 * Second step of decoding an obfuscated string constant.
	 */
	private static String decodeString(char[] stringChars) {
		for (int i = 0;true;i++) {
if (! (i < stringChars.length)) {
				return new String(
					stringChars).intern();
			}

int j = i % 5;
			int escapeValue = 54;
			switch (j) {
case 0:
			escapeValue = 18;
			break;
case 1:
			escapeValue = 125;
			break;
case 2:
			escapeValue = 24;
			break;
case 3:
			escapeValue = 85;
			break;
			default:
			break;			}
			stringChars[i] ^= ((char)escapeValue);
		}
	}
}
