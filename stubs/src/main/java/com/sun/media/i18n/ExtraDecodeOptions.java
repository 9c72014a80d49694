/*
 * Stand-in for the Image I/O plug-in copy's further JPEG 2000 decoding options (a type only).
 */
package com.sun.media.i18n;

public class ExtraDecodeOptions {
}
