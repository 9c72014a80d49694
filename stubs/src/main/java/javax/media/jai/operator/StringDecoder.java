/*
 * Stand-in for the message lookup of a package of the bundled JAI copy (JAI's JaiI18N,
 * here called StringDecoder). Its resource bundle is not in the files: a key stands for its message.
 */
package javax.media.jai.operator;

public class StringDecoder {

    public static String decode(String key) {
        return key;
    }
}
