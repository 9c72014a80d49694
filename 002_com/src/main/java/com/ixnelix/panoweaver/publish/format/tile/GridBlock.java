package com.ixnelix.panoweaver.publish.format.tile;

public class GridBlock extends Block {

	public GridBlock() {
		super(76, new byte[0]);
	}

	int count;
	int matrix[] = new int[16];

}
