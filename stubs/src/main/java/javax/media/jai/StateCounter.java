/*
 * Holder of the obfuscator's flow counter that the Sun-raster encoders read.
 */
package javax.media.jai;

public class StateCounter {

    public static int count;
}
