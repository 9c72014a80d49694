package com.ixnelix.panoweaver.publish.format.tile;

public class ShortCountBlock extends Block {
	int total;

	public ShortCountBlock() {
		super(12, new byte[]{});
	}
}
