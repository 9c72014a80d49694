/*
 * Stand-in for the Jimi-like copy's JPEG encoder error exit: the encoding stops with the
 * message.
 */
package com.sun.encoding.writer;

public class ErrorLog {

    public static void report(String message) {
        throw new IllegalStateException(message);
    }
}
