package com.ixnelix.panoweaver.publish.format.tile;

public class ImageInfoBlock extends Block {
	int majorVersion, minorVersion, count, offset, length;
	int[] entries = new int[4];

	public ImageInfoBlock() {
		super(44, new byte[]{});
	}
}
