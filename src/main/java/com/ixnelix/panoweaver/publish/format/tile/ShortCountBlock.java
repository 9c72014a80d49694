/*
 * Block with a declared size of 12 that holds one count, the same field and size as CountBlock.
 */
package com.ixnelix.panoweaver.publish.format.tile;

public class ShortCountBlock extends Block {
	int count;

	public ShortCountBlock() {
		super(12, new byte[]{});
	}
}
