/*
 * Stand-in for the base of the Jimi-like copy's decoder descriptors (Jimi's decoder
 * factory; also called com.sun.a.a.y): each descriptor names its format and makes its decoder.
 */
package com.sun.imaging.core;

public abstract class CodecInfo {
}
