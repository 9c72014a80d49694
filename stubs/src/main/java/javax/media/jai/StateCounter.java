/*
 * Stand-in for javax.media.jai.StateCounter, a class that the Sun-raster encoders call and
 * that is not in the files: it holds the obfuscator's flow counter that they read.
 */
package javax.media.jai;

public class StateCounter {

    public static int count;
}
