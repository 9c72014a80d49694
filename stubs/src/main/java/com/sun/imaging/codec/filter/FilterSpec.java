/*
 * Stand-in for the Jimi-like copy's filter description (a type only).
 */
package com.sun.imaging.codec.filter;

public class FilterSpec {
}
