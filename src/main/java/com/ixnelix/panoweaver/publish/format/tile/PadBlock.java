/*
 * Block with no fields, a declared size of 8 and an empty data array.
 */
package com.ixnelix.panoweaver.publish.format.tile;

public class PadBlock extends Block {
	public PadBlock() {
		super(8, new byte[]{});
	}
}
