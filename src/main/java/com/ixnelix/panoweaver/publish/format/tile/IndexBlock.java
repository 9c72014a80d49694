package com.ixnelix.panoweaver.publish.format.tile;

public class IndexBlock extends Block {

	public IndexBlock() {
		super(12, new byte[0]);
	}

	int index;
}
