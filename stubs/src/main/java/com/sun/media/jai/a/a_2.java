/*
 * Stand-in for the message lookup of a package of the bundled JAI copy (JAI's JaiI18N,
 * here called a_2). Its resource bundle is not in the files: a key stands for its message.
 */
package com.sun.media.jai.a;

public class a_2 {

    public static String a(String key) {
        return key;
    }
}
