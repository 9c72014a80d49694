/*
 * Stand-in for the Jimi-like copy's option handler of an encoder (a type only).
 */
package com.sun.imaging.core;

public interface ParameterHandler {
}
