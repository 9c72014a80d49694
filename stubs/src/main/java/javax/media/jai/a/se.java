/*
 * Stand-in for the message lookup of a package of the bundled JAI copy (JAI's JaiI18N,
 * here called se). Its resource bundle is not in the files: a key stands for its message.
 */
package javax.media.jai.a;

public class se {

    public static String a(String key) {
        return key;
    }
}
