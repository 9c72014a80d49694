/*
 * Holds one process-wide int, state, that any code may change; it is 0 until set.
 */
package com.app.nav.core;

public class Flags {
    public static int state;
}
