/*
 * Stand-in for the message lookup of a package of the bundled JAI copy (JAI's JaiI18N,
 * here called ErrorMessages). Its resource bundle is not in the files: a key stands for its message.
 */
package com.sun.media.jai.complex;

public class ErrorMessages {

    public static String getString(String key) {
        return key;
    }
}
