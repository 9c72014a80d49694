/*
 * Stand-in for the Image I/O plug-in copy's raw-data input stream, the only input its
 * raw reader accepts (a type only; nothing in the files makes one).
 */
package com.sun.media.a.a;

public class a_2 {
}
