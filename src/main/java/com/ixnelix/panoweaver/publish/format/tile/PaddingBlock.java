package com.ixnelix.panoweaver.publish.format.tile;

public class PaddingBlock extends Block {
	
	public PaddingBlock() {
		super(8, new byte[0]);
	}
}
