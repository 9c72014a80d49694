/*
 * Holds one global, mutable boolean switch that any code can read or set.
 */
package com.c.a.image;

public class Flags {
	public static boolean enabled;
}
