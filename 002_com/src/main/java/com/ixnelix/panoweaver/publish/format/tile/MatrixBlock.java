package com.ixnelix.panoweaver.publish.format.tile;

public class MatrixBlock extends Block {

	public MatrixBlock() {
		super(104, new byte[0]);
	}

	int flags;
	int x;
	int y;
	int z;
	int w;
	int h;
	int count;
	int size3;
	int values[] = new int[16];
	
}
