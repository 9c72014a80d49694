package com.ixnelix.panoweaver.publish.format.tile;

public class CountBlock extends Block {
	int total;

	public CountBlock() {
		super(12, new byte[]{});
	}
}
