/*
 * Block with no fields, a declared size of 8 and an empty data array.
 */
package com.ixnelix.panoweaver.publish.format.tile;

public class SpacerBlock extends Block {
	public SpacerBlock() {
		super(8, new byte[]{});
	}
}
