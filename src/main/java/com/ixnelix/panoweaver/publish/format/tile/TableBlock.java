/*
 * Block with a declared size of 76 that holds a count and sixteen reserved ints, the same fields
 * and size as AuxTableBlock.
 */
package com.ixnelix.panoweaver.publish.format.tile;

public class TableBlock extends Block {
	int count;
	int[] reserved = new int[16];

	public TableBlock() {
		super(76, new byte[]{});
	}
}
