/*
 * Resolves message keys through the inherited lookup, against one bundle name computed once when
 * the class loads.
 */
package com.sun.media.raster.text;

import com.sun.media.impl.common.ResourceLookup;

final class MessageCatalog extends ResourceLookup {
	private static String bundleName; static {
		char[] chars = "".toCharArray();
		// Each character is XORed with the five-entry key, cycled by index modulo five.
		for (int n = chars.length, i = 0; i < n; i++) {
			chars[i] ^= new int[] {80,45,3,62,51}[i%5];
		} bundleName = new String(chars).intern();
	}
	static String lookup(String key) { return lookup(bundleName,key); }
}
