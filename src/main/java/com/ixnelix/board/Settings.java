/*
 * Holds one static boolean switch, shared process-wide and false until some code sets it.
 */
package com.ixnelix.board;

public class Settings {
	public static boolean enveron;
}
