package com.ixnelix.panoweaver.publish.format.tile;

public class MatrixBlock extends Block {

	public MatrixBlock() {
		super(104, new byte[0]);
	}

	int x;
	int y;
	int layer;
	int width;
	int height;
	int color;
	int transparent;
	int imageIndex;
	int reserved[] = new int[16];
	
}
