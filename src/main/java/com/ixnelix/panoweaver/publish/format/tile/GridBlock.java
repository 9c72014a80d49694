package com.ixnelix.panoweaver.publish.format.tile;

public class GridBlock extends Block {

	public GridBlock() {
		super(76, new byte[0]);
	}

	int tileCount;
	int reserved[] = new int[16];

}
