/*
 * Block with no fields of its own, a declared size of 8 and an empty data array.
 */
package com.ixnelix.panoweaver.publish.format.tile;

public class MarkerBlock extends Block {
	public MarkerBlock() {
		super(8, new byte[]{});
	}
}
