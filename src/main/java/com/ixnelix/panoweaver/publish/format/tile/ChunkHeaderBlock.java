/*
 * Block with a declared size of 40 that holds a four-byte payload, width, height, data size and
 * four reserved ints.
 */
package com.ixnelix.panoweaver.publish.format.tile;

public class ChunkHeaderBlock extends Block {
	byte[] payload = new byte[4];
	int width, height, dataSize;
	int[] reserved = new int[4];

	ChunkHeaderBlock() {
		super(40, new byte[]{});
	}
}
