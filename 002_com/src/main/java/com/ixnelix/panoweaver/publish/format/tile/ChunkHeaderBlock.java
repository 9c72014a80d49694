package com.ixnelix.panoweaver.publish.format.tile;

public class ChunkHeaderBlock extends Block {
	byte[] tag = new byte[4];
	int version, flags, size2;
	int[] params = new int[4];

	ChunkHeaderBlock() {
		super(40, new byte[]{});
	}
}
