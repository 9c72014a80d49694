/*
 * Looks up text resources: the static initializer unmasks a key string once, and a(s) passes that
 * key together with s to the inherited lookup.
 */
package com.sun.media.b.a.a;

import com.sun.media.impl.common.ResourceLookup;

final class a_2 extends ResourceLookup {
    private static String z;

    static {
        char[] chars = "".toCharArray();
        int length = chars.length;

        char tmp;

        // XOR each character with a repeating five-value key
        int index = 0;
        while(index < length) {
            tmp = chars[index];
            int key = 0;
            // Index 6 gives 6 % 5 = 1, so key 35, and the keys repeat every five characters.
            switch(index % 5) {
            case 0:
                key = 102;
                break;
            case 1:
                key = 35;
                break;
            case 2:
                key = 65;
                break;
            case 3:
                key = 17;
                break;
            default:
                key = 122;
            }

            chars[index] = (char)(tmp ^ key);
            ++index;
        }

        z = (new String(chars)).intern();
    }

    static String a(String s) {
        return lookup(z, s);
    }
}
