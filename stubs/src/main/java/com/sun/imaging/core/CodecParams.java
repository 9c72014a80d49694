/*
 * Stand-in for the Jimi-like copy's encoder parameter set (a type only).
 */
package com.sun.imaging.core;

public class CodecParams {
}
