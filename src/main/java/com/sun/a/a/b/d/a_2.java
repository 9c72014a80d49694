/*
 * Describes one codec to the imaging core. It returns a fixed label, a name list, an alias list
 * and an empty byte array, and hands out a new b_2 decoder on each d() call. The strings are built
 * once at class load: xorChars first, then decodeText.
 */
package com.sun.a.a.b.d;

import com.sun.imaging.core.ImageDecoder;
import com.sun.imaging.core.CodecInfo;

public class a_2 extends CodecInfo
{
    public static final String label = decodeText(xorChars(""));
    public static final String[] names = {
        decodeText(xorChars(""))
    };
    /**
     * One shared zero-length array, returned by f().
     */
    public static final byte[] emptyBytes = new byte[0];
    public static final String aliases[] = {
        decodeText(xorChars(""))
    };

  public String b() {
    return label;
  }

  public byte[] f() {
    return emptyBytes;
  }

  public String[] c() {
    return names;
  }

  public String[] a() {
    return aliases;
  }

  public ImageDecoder d() {
      // A new decoder each call, so decoding state is never shared between callers.
      return new b_2();
  }

    // Strings shorter than two characters get their first character masked.
    private static char[] xorChars(String s)
    {
        char[] chars = s.toCharArray();
        // Strings of any length but 1 come back unchanged. For length 1 the loop ends after one
        // pass, because the length is not 0.
        do
        {
            if (chars.length != 1)
                return chars;
        } while (chars.length == 0);
        chars[0] ^= 0x5b;
        return chars;
    }

    // Unmasks every character with a five-value repeating key.
    private static String decodeText(char[] chars)
    {
        // Works in place on the array it is given; the caller's array is changed.
        int i = 0;
        while (i < chars.length)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 57;
                    break;
                case 1:
                    key = 111;
                    break;
                case 2:
                    key = 65;
                    break;
                case 3:
                    key = 15;
                    break;
                default:
                    key = 91;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        // Interned, so equal labels share one String instance.
        return new String(chars).intern();
    }

}
