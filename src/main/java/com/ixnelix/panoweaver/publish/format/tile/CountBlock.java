/*
 * Block with a declared size of 12 that carries a single int count.
 */
package com.ixnelix.panoweaver.publish.format.tile;

public class CountBlock extends Block {
	int count;

	public CountBlock() {
		super(12, new byte[]{});
	}
}
