/*
 * Stand-in for the message lookup of the bundled JAI copy's op image package (JAI's
 * JaiI18N; the copy also calls it Messages and StringDecoder). Its resource bundle is not
 * in the files: a key stands for its message.
 */
package com.sun.media.jai.ops;

class JaiI18N {

    static String getString(String key) {
        return key;
    }
}
