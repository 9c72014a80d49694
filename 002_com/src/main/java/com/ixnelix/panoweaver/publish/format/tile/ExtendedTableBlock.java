package com.ixnelix.panoweaver.publish.format.tile;

public class ExtendedTableBlock extends Block {
	int kind, depth, pitch, stride, offset, extra, spare, total;
	int[] table = new int[16];

	ExtendedTableBlock() {
		super(104, new byte[]{});
	}
}
