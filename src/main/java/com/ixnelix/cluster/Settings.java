/*
 * Keeps a single global boolean that starts false and is shared by every caller.
 */
package com.ixnelix.cluster;

public class Settings {
	public static boolean disabled;
}
