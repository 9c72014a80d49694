package com.ixnelix.panoweaver.publish.format.tile;

public class RegionBlock extends Block {
	int left, top, right, bottom;
	int[] matrix = new int[16];

	public RegionBlock() {
		super(88, new byte[]{});
	}
}
