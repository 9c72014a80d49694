/*
 * Block that carries a name string, while its declared size stays fixed at 8 whatever the length
 * of the name.
 */
package com.ixnelix.panoweaver.publish.format.tile;

public class NameBlock extends Block {
	String name;

	public NameBlock() {
		super(8, new byte[]{});
	}
}
