package com.ixnelix.panoweaver.publish.format.tile;

public class HeaderBlock extends Block {

	HeaderBlock() {
		super(8, new byte[0]);
	}

}
