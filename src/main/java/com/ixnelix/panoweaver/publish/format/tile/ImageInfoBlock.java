/*
 * Block with a declared size of 44 that holds an image rectangle, its image index and four
 * reserved ints.
 */
package com.ixnelix.panoweaver.publish.format.tile;

public class ImageInfoBlock extends Block {
	int x, y, width, height, imageIndex;
	int[] reserved = new int[4];

	public ImageInfoBlock() {
		super(44, new byte[]{});
	}
}
