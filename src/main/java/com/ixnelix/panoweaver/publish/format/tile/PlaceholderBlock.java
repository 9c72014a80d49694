/*
 * Block with no fields, a declared size of 8 and an empty data array.
 */
package com.ixnelix.panoweaver.publish.format.tile;

public class PlaceholderBlock extends Block {
	public PlaceholderBlock() {
		super(8, new byte[]{});
	}
}
