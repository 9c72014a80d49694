/*
 * Stand-in for a JAI codec's encode parameters (com.sun.media.jai.codec.ImageEncodeParam),
 * under the name the product calls: the defaults, nothing to set.
 */
package com.sun.media.jai.e;

public class hb {
}
