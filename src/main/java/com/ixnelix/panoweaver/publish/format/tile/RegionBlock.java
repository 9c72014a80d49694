/*
 * Block with a declared size of 88 that holds a width, a height, red, an image index and sixteen
 * reserved ints.
 */
package com.ixnelix.panoweaver.publish.format.tile;

public class RegionBlock extends Block {
	int width, height, red, imageIndex;
	int[] reserved = new int[16];

	public RegionBlock() {
		super(88, new byte[]{});
	}
}
