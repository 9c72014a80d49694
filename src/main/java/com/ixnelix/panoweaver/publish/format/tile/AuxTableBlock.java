/*
 * Block with a declared size of 76 that holds a count and sixteen reserved ints.
 */
package com.ixnelix.panoweaver.publish.format.tile;

public class AuxTableBlock extends Block {
	int count;
	int[] reserved = new int[16];

	public AuxTableBlock() {
		super(76, new byte[]{});
	}
}
