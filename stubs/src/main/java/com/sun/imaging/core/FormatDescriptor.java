/*
 * Stand-in for the base of the Jimi-like copy's encoder descriptors (Jimi's encoder
 * factory; also called com.sun.imaging.core.CodecDescriptor): each descriptor names its
 * format and makes its encoder or parameters.
 */
package com.sun.imaging.core;

public abstract class FormatDescriptor {
}
