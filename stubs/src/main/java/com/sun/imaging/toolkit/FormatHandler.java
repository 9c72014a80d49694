/*
 * Stand-in for the base of the Jimi-like copy's format handlers: each names its format
 * and makes its session.
 */
package com.sun.imaging.toolkit;

public abstract class FormatHandler {
}
