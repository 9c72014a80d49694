/*
 * Registers the PictReader decoder with the codec framework. It has one name, two keys and a codec
 * name, all XOR-decoded from string constants at class load, and createDecoder returns a new
 * reader on each call.
 */
package com.sun.image.codec.rect;

import com.sun.imaging.core.CodecInfo;
import com.sun.imaging.core.ImageDecoder;

public class RectCodecInfo 
    extends CodecInfo
{
    public static final byte[] data = null;
    public static final String[] names = { decodeString(decodeChars("")) };
    public static final String[] keys = { decodeString(decodeChars("")), 
                                          decodeString(decodeChars("")) };
    public static final String codecName = decodeString(decodeChars(""));

    public ImageDecoder createDecoder() {
	return new PictReader();
    }

    public String[] getKeys() {
	return keys;
    }
    
    public String getCodecName() {
	return codecName;
    }

    public byte[] getData() {
	return null;
    }

    public String[] getNames() {
	return names;
    }

    /**
     * An array whose length is not 1 comes back unchanged. A single character is XORed with 5 here
     * and again with 4 by decodeString, giving c ^ 5 ^ 4.
     */
    private static char[] decodeChars(final String s) {
        final char[] chars = s.toCharArray();
        int length;
        do {
            length = chars.length;
            if (length != 1) {
                return chars;
            }
        } while (length == 0);
        // a single character gets its own key
        chars[0] ^= 5;
        return chars;
    }
    
    /**
     * XORs each character in place with keys cycling by index mod 5 (4, 56, 94, 117, 5), so index
     * 7 uses 94. The result is interned.
     */
    private static String decodeString(final char[] array) {
        final int length = array.length;
        int n = 0;
        while (n < length) {
            int key;
            switch (n % 5) {
                case 0:
                    key = 4;
                    break;
                case 1:
                    key = 56;
                    break;
                case 2:
                    key = 94;
                    break;
                case 3:
                    key = 117;
                    break;
                default:
                    key = 5;
                    break;
            }
            array[n] ^= key;
            n++;
        }
        return new String(array).intern();
    }
}
