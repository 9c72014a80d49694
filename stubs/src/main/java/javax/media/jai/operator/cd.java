/*
 * Stand-in for a class of JAI (or of its implementation) that the bundled JAI copy calls
 * cd and that is not in the files. Plain: it has the members the copy calls, which do
 * nothing and answer nothing (0, false or null).
 */
package javax.media.jai.operator;

public class cd {

    public static Object o;

    public static Object p;

    public static Object q;

    public static Object r;
}
