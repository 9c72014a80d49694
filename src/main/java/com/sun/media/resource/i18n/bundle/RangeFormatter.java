/*
 * Supplies a ListResourceBundle whose key/value table is built once, when the class loads, by
 * passing each literal through xorChars and then xorToString. xorChars changes a string only when
 * it has exactly one character. xorToString XORs every character with a key that repeats every
 * five positions and interns the result. Lookups go through getContents, which gives
 * ListResourceBundle the same static table each time, so all translation work is done at class
 * initialization and none at lookup.
 */
package com.sun.media.resource.i18n.bundle;

import java.util.ListResourceBundle;

public class RangeFormatter extends ListResourceBundle {
    /**
     * Each row is one key/value pair and both columns go through the same two steps, so a caller
     * looks a key up by its unmasked form, not by the literal. Static initialization evaluates the
     * rows in order, left column before right.
     */
    static final Object[][] contents = {
	{ xorToString(xorChars("")), xorToString(xorChars("")) }, 
	{ xorToString(xorChars("")), xorToString(xorChars("")) }, 
	{ xorToString(xorChars("")), xorToString(xorChars("")) }, 
	{ xorToString(xorChars("")), xorToString(xorChars("")) }, 
	{ xorToString(xorChars("")), xorToString(xorChars("")) }, 
	{ xorToString(xorChars("")), xorToString(xorChars("")) }, 
	{ xorToString(xorChars("")), xorToString(xorChars("")) }, 
	{ xorToString(xorChars("")), xorToString(xorChars("")) }, 
	{ xorToString(xorChars("")), xorToString(xorChars("")) }, 
	{ xorToString(xorChars("")), xorToString(xorChars("")) }, 
	{ xorToString(xorChars("")), xorToString(xorChars("")) }, 
	{ xorToString(xorChars("")), xorToString(xorChars("")) }, 
	{ xorToString(xorChars("")), xorToString(xorChars("")) }, 
	{ xorToString(xorChars("")), xorToString(xorChars("")) }, 
	{ xorToString(xorChars("")), xorToString(xorChars("")) }, 
	{ xorToString(xorChars("")), xorToString(xorChars("")) }, 
	{ xorToString(xorChars("")), xorToString(xorChars("")) }, 
	{ xorToString(xorChars("")), xorToString(xorChars("")) }, 
	{ xorToString(xorChars("")), xorToString(xorChars("")) }, 
	{ xorToString(xorChars("")), xorToString(xorChars("")) }, 
	{ xorToString(xorChars("")), xorToString(xorChars("")) }, 
	{ xorToString(xorChars("")), xorToString(xorChars("")) }, 
	{ xorToString(xorChars("")), xorToString(xorChars("")) }, 
	{ xorToString(xorChars("")), xorToString(xorChars("")) }, 
	{ xorToString(xorChars("")), xorToString(xorChars("")) }, 
	{ xorToString(xorChars("")), xorToString(xorChars("")) }, 
	{ xorToString(xorChars("")), xorToString(xorChars("")) }, 
	{ xorToString(xorChars("")), xorToString(xorChars("")) }, 
	{ xorToString(xorChars("")), xorToString(xorChars("")) }, 
	{ xorToString(xorChars("")), xorToString(xorChars("")) }, 
	{ xorToString(xorChars("")), xorToString(xorChars("")) }, 
	{ xorToString(xorChars("")), xorToString(xorChars("")) }, 
	{ xorToString(xorChars("")), xorToString(xorChars("")) }, 
	{ xorToString(xorChars("")), xorToString(xorChars("")) }, 
	{ xorToString(xorChars("")), xorToString(xorChars("")) }, 
	{ xorToString(xorChars("")), xorToString(xorChars("")) }, 
	{ xorToString(xorChars("")), xorToString(xorChars("")) }, 
	{ xorToString(xorChars("")), xorToString(xorChars("")) }, 
	{ xorToString(xorChars("")), xorToString(xorChars("")) }, 
	{ xorToString(xorChars("")), xorToString(xorChars("")) }, 
	{ xorToString(xorChars("")), xorToString(xorChars("")) }, 
	{ xorToString(xorChars("")), xorToString(xorChars("")) }, 
	{ xorToString(xorChars("")), xorToString(xorChars("")) }, 
	{ xorToString(xorChars("")), xorToString(xorChars("")) }, 
	{ xorToString(xorChars("")), xorToString(xorChars("")) }, 
	{ xorToString(xorChars("")), xorToString(xorChars("")) }, 
	{ xorToString(xorChars("")), xorToString(xorChars("")) }, 
	{ xorToString(xorChars("")), xorToString(xorChars("")) }, 
	{ xorToString(xorChars("")), xorToString(xorChars("")) }, 
	{ xorToString(xorChars("")), xorToString(xorChars("")) }, 
	{ xorToString(xorChars("")), xorToString(xorChars("")) }, 
	{ xorToString(xorChars("")), xorToString(xorChars("")) }, 
	{ xorToString(xorChars("")), xorToString(xorChars("")) }, 
	{ xorToString(xorChars("")), xorToString(xorChars("")) }, 
	{ xorToString(xorChars("")), xorToString(xorChars("")) }, 
	{ xorToString(xorChars("")), xorToString(xorChars("")) }, 
	{ xorToString(xorChars("")), xorToString(xorChars("")) }, 
	{ xorToString(xorChars("")), xorToString(xorChars("")) }, 
	{ xorToString(xorChars("")), xorToString(xorChars("")) }, 
	{ xorToString(xorChars("")), xorToString(xorChars("")) }, 
	{ xorToString(xorChars("")), xorToString(xorChars("")) }, 
	{ xorToString(xorChars("")), xorToString(xorChars("")) }, 
	{ xorToString(xorChars("")), xorToString(xorChars("")) }, 
	{ xorToString(xorChars("")), xorToString(xorChars("")) }, 
	{ xorToString(xorChars("")), xorToString(xorChars("")) }, 
	{ xorToString(xorChars("")), xorToString(xorChars("")) }, 
	{ xorToString(xorChars("")), xorToString(xorChars("")) }, 
	{ xorToString(xorChars("")), xorToString(xorChars("")) }, 
	{ xorToString(xorChars("")), xorToString(xorChars("")) }, 
	{ xorToString(xorChars("")), xorToString(xorChars("")) }, 
	{ xorToString(xorChars("")), xorToString(xorChars("")) }, 
	{ xorToString(xorChars("")), xorToString(xorChars("")) }, 
	{ xorToString(xorChars("")), xorToString(xorChars("")) }, 
	{ xorToString(xorChars("")), xorToString(xorChars("")) }, 
	{ xorToString(xorChars("")), xorToString(xorChars("")) }, 
	{ xorToString(xorChars("")), xorToString(xorChars("")) }, 
	{ xorToString(xorChars("")), xorToString(xorChars("")) }, 
	{ xorToString(xorChars("")), xorToString(xorChars("")) }, 
	{ xorToString(xorChars("")), xorToString(xorChars("")) }, 
	{ xorToString(xorChars("")), xorToString(xorChars("")) }, 
	{ xorToString(xorChars("")), xorToString(xorChars("")) }, 
	{ xorToString(xorChars("")), xorToString(xorChars("")) }, 
	{ xorToString(xorChars("")), xorToString(xorChars("")) }, 
	{ xorToString(xorChars("")), xorToString(xorChars("")) }, 
	{ xorToString(xorChars("")), xorToString(xorChars("")) }, 
	{ xorToString(xorChars("")), xorToString(xorChars("")) }, 
	{ xorToString(xorChars("")), xorToString(xorChars("")) }, 
	{ xorToString(xorChars("")), xorToString(xorChars("")) }, 
	{ xorToString(xorChars("")), xorToString(xorChars("")) }, 
	{ xorToString(xorChars("")), xorToString(xorChars("")) }, 
	{ xorToString(xorChars("")), xorToString(xorChars("")) }, 
	{ xorToString(xorChars("")), xorToString(xorChars("")) }, 
	{ xorToString(xorChars("")), xorToString(xorChars("")) }, 
	{ xorToString(xorChars("")), xorToString(xorChars("")) }, 
	{ xorToString(xorChars("")), xorToString(xorChars("")) }, 
	{ xorToString(xorChars("")), xorToString(xorChars("")) }, 
	{ xorToString(xorChars("")), xorToString(xorChars("")) }, 
	{ xorToString(xorChars("")), xorToString(xorChars("")) }, 
	{ xorToString(xorChars("")), xorToString(xorChars("")) }, 
	{ xorToString(xorChars("")), xorToString(xorChars("")) }, 
	{ xorToString(xorChars("")), xorToString(xorChars("")) }, 
	{ xorToString(xorChars("")), xorToString(xorChars("")) }, 
	{ xorToString(xorChars("")), xorToString(xorChars("")) }, 
	{ xorToString(xorChars("")), xorToString(xorChars("")) }, 
	{ xorToString(xorChars("")), xorToString(xorChars("")) }, 
	{ xorToString(xorChars("")), xorToString(xorChars("")) }, 
	{ xorToString(xorChars("")), xorToString(xorChars("")) }, 
	{ xorToString(xorChars("")), xorToString(xorChars("")) }, 
	{ xorToString(xorChars("")), xorToString(xorChars("")) }, 
	{ xorToString(xorChars("")), xorToString(xorChars("")) }, 
	{ xorToString(xorChars("")), xorToString(xorChars("")) }, 
	{ xorToString(xorChars("")), xorToString(xorChars("")) }, 
	{ xorToString(xorChars("")), xorToString(xorChars("")) }, 
	{ xorToString(xorChars("")), xorToString(xorChars("")) }, 
	{ xorToString(xorChars("")), xorToString(xorChars("")) }, 
	{ xorToString(xorChars("")), xorToString(xorChars("")) }, 
	{ xorToString(xorChars("")), xorToString(xorChars("")) }, 
	{ xorToString(xorChars("")), xorToString(xorChars("")) }, 
	{ xorToString(xorChars("")), xorToString(xorChars("")) }, 
	{ xorToString(xorChars("")), xorToString(xorChars("")) }, 
	{ xorToString(xorChars("")), xorToString(xorChars("")) }, 
	{ xorToString(xorChars("")), xorToString(xorChars("")) }, 
    };

    /**
     * Returns the static array itself, not a copy, so a change to any row would show in every
     * lookup made after ListResourceBundle reads the table.
     */
    protected Object[][] getContents() {
        return contents;
    }

    // Strings shorter than two chars get their first char masked with 0x22
    private static char[] xorChars(String in) {
        // toCharArray gives a fresh array, so masking it leaves the literal untouched; xorToString
        // then changes this same array in place.
        char[] xored = in.toCharArray();
        // Only a length of exactly one triggers the mask. An empty string and any longer string
        // pass through unchanged.
        if (xored.length == 1) {
            // Combined with key 125 (0x7D), which xorToString applies at index 0, a single
            // character ends up XORed with 0x22 ^ 0x7D = 0x5F (95) in total.
            xored[0] ^= 0x22;
        }
        return xored;
    }
    
    // Unmasks every char with a five-value rolling key and interns the result
    private static String xorToString(char[] in) {
        // Works in place on the array it is given. Each array reaches this method once, so no
        // character is unmasked twice.
        for ( int i = 0; i < in.length; i++) {
            int key;                    
            // The key depends only on the position modulo 5: indexes 0 to 4 use 125, 86, 95, 14
            // and 34, and index 5 starts over with 125. For example, index 7 gives 7 % 5 = 2 and
            // key 95. XOR is its own inverse, so the same key applied twice restores a character.
            switch (i % 5) {
            case 0:
                key = 125;
                break;
            case 1:
                key = 86;
                break;
            case 2:
                key = 95;
                break;
            case 3:
                key = 14;
                break;
            default:
                key = 34;
                break;
            }
            in[i] = (char) (in[i] ^ key);
        }
        // Interning makes equal results share one String instance, so equal keys built here are
        // the same objects as equal interned strings elsewhere.
        return new String(in).intern();
    }
}
