package com.ixnelix.panoweaver.publish.format.tile;

public class SpacerBlock2 extends Block {
	
	public SpacerBlock2() {
		super(8, new byte[0]);
	}
}
