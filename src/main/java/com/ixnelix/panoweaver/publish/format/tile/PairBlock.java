/*
 * Block with a declared size of 16 that holds two ints.
 */
package com.ixnelix.panoweaver.publish.format.tile;

public class PairBlock extends Block {
	int first, second;

	public PairBlock() {
		super(16, new byte[]{});
	}
}
