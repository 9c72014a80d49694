/*
 * Plain holder for a payload's offset, length, size, raw bytes, payload bytes and a compressed
 * flag. Unlike the classes around it, it does not extend Block.
 */
package com.ixnelix.panoweaver.publish.format.tile;

public class PayloadHeader {
	int offset, length, size;
	byte[] bytes;
	boolean compressed;
	byte[] payload;
}
