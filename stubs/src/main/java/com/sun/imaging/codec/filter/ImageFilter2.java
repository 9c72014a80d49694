/*
 * Stand-in for one filter of the Jimi-like copy's filter chains (a type only).
 */
package com.sun.imaging.codec.filter;

public class ImageFilter2 {
}
