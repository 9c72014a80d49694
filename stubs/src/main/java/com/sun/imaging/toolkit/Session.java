/*
 * Stand-in for the Jimi-like copy's encoding session (a type only).
 */
package com.sun.imaging.toolkit;

public class Session {
}
