/*
 * Stand-in for JAI's javax.media.jai.PropertyGenerator (the bundled copy also calls it
 * javax.media.jai.ie): computes a property of an operation node (a type only: the
 * operation registry that asks for the properties is not rebuilt).
 */
package javax.media.jai;

public interface PropertyGenerator {
}
