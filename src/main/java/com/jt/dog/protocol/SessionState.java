/*
 * Holds a single process-wide flag, shared through the static field.
 */
package com.jt.dog.protocol;

public class SessionState {
	public static boolean flag;
}
