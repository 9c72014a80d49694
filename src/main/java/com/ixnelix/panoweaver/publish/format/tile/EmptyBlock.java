/*
 * Block with a declared size of 8, the same as the no-argument Block default, and no fields of its
 * own.
 */
package com.ixnelix.panoweaver.publish.format.tile;

public class EmptyBlock extends Block {
	EmptyBlock() {
		super(8, new byte[]{});
	}
}
