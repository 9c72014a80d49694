/*
 * Stand-in for mediaLib's colour map of its dithering functions (a type only).
 */
package com.sun.medialib.mlib;

public class mediaLibImageColormap {
}
