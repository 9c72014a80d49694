/*
 * Stand-in for Jimi's com.sun.jimi.core.JimiException: an image could not be read or written.
 */
package com.sun.jimi.core;

public class JimiException extends Exception {

    public JimiException(String message) {
        super(message);
    }
}
