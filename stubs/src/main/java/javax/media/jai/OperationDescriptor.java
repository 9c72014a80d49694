/*
 * Stand-in for JAI's javax.media.jai.OperationDescriptor (the bundled copy also calls it
 * javax.media.jai.oc): the marker of a parameter without a default.
 */
package javax.media.jai;

public interface OperationDescriptor {

    Object NO_PARAMETER_DEFAULT = new Object();
}
