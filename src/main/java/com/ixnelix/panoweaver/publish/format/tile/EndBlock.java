/*
 * Block with no fields, a declared size of 8 and an empty data array.
 */
package com.ixnelix.panoweaver.publish.format.tile;

public class EndBlock extends Block {
	public EndBlock() {
		super(8, new byte[]{});
	}
}
