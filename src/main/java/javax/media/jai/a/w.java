/*
 * Final subclass of tb whose package-private constructor only forwards a String and an int to tb.
 */
package javax.media.jai.a;

public final class w extends javax.media.jai.tb
{

    w(String s, int i)
    {
        super(s, i);
    }
}
