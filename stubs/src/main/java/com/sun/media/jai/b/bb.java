/*
 * Stand-in for the message lookup of a package of the bundled JAI copy (JAI's JaiI18N,
 * here called bb). Its resource bundle is not in the files: a key stands for its message.
 */
package com.sun.media.jai.b;

public class bb {

    public static String a(String key) {
        return key;
    }
}
