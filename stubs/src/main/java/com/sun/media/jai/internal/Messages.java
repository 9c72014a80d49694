/*
 * Stand-in for the message lookup of a package of the bundled JAI copy (JAI's JaiI18N,
 * here called Messages). Its resource bundle is not in the files: a key stands for its message.
 */
package com.sun.media.jai.internal;

public class Messages {

    public static String text(String key) {
        return key;
    }
}
