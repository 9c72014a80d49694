package com.ixnelix.panoweaver.publish.format.tile;

public class SizeBlock extends Block {
	int offsetX, offsetY, offsetZ;
	
	public SizeBlock(){
		super(20, new byte[]{});
	}
}
