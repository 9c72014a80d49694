/*
 * Registers the PCX decoder with the codec framework. At class load the names, keys and codec name
 * are built by XOR-decoding string constants, and createDecoder hands back a fresh PcxDecoder on
 * each call.
 */
package com.sun.image.codec.pcx;

import com.sun.imaging.core.CodecInfo;
import com.sun.imaging.core.ImageDecoder;

public class PcxCodecInfo 
    extends CodecInfo
{
    public static final byte[] data = null;
    public static final String[] names = { decodeString(decodeChars("")) };
    public static final String[] keys = { decodeString(decodeChars("")) };
    public static final String codecName = decodeString(decodeChars(""));

    public ImageDecoder createDecoder() {
	return new PcxDecoder();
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
     * Returns any array whose length is not 1 unchanged; a single character is XORed with 0x39
     * here and then again by decodeString, so it ends up as c ^ 0x39 ^ 12.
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
        chars[0] ^= 0x39;
        return chars;
    }
    
    /**
     * XORs each character in place with a key chosen by its index mod 5 (12, 9, 7, 42, 57), so
     * index 6 uses 9. The result is interned.
     */
    private static String decodeString(final char[] array) {
        final int length = array.length;
        int n = 0;
        while (n < length) {
            int key;
            switch (n % 5) {
                case 0:
                    key = 12;
                    break;
                case 1:
                    key = 9;
                    break;
                case 2:
                    key = 7;
                    break;
                case 3:
                    key = 42;
                    break;
                default:
                    key = 57;
                    break;
            }
            array[n] ^= key;
            n++;
        }
        return new String(array).intern();
    }
}
