/*
 * Describes one image format to the codec framework: a two-byte header signature, a label, name
 * and alias lists, and a factory for decoders. Each text value is unmasked once during class
 * initialization by passing its literal through xorChars and then decodeText, so the getters
 * return the same interned strings on every call.
 */
package com.sun.a.a.b.e;

import com.sun.imaging.core.ImageDecoder;
import com.sun.imaging.core.CodecInfo;

public class c extends CodecInfo
{
  public static final byte[] signature = new byte[] {(byte)77, (byte)66};
  public byte[] f() {
    return signature;
  }

  public final static String label = decodeText(xorChars(""));
  public String b() {
    return label;
  }

  public static final String[] names = {
      decodeText(xorChars(""))
  };
  public String[] c() {
    return names;
  }

  public static final String[] aliases = {
      decodeText(xorChars("")),
      decodeText(xorChars(""))
  };
  public String[] a() {
    return aliases;
  }

  public ImageDecoder d() {

      return new d();
  }

    // Strings shorter than two characters get their first character masked.
    private static char[] xorChars(String s)
    {
        char[] chars = s.toCharArray();
        do
        {
            // Only a one-character array falls through to the mask, and an empty array returns
            // here unchanged.
            if (chars.length != 1)
                return chars;
        } while (chars.length == 0);
        chars[0] ^= 0x45;
        return chars;
    }

    // Unmasks every character with a five-value repeating key.
    private static String decodeText(char[] chars)
    {
        int i = 0;
        while (i < chars.length)
        {
            int key;
            // The key follows position modulo 5; for example, index 7 gives 7 % 5 = 2, so key 31.
            switch (i % 5)
            {
                case 0:
                    key = 100;
                    break;
                case 1:
                    key = 80;
                    break;
                case 2:
                    key = 31;
                    break;
                case 3:
                    key = 12;
                    break;
                default:
                    key = 69;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        return new String(chars).intern();
    }
}
