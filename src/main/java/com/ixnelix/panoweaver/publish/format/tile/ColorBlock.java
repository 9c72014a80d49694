package com.ixnelix.panoweaver.publish.format.tile;

public class ColorBlock extends Block {

	ColorBlock() {
		super(21, new byte[0]);
	}

	byte tag[] = new byte[4];
	int count;
	int channels[] = new int[4];
}
