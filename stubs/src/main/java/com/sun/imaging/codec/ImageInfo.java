/*
 * Stand-in for the Jimi-like copy's description of an image (a type only).
 */
package com.sun.imaging.codec;

public class ImageInfo {
}
