package com.ixnelix.panoweaver.publish.format.tile;

public class TileBlock extends Block {

	public TileBlock() {
		super(76, new byte[0]);
	}

	int count;
	int reserved[] = new int[16];

}
