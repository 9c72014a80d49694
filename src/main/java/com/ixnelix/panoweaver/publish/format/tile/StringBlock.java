/*
 * Block that carries a text string, while its declared size stays fixed at 8 whatever the length
 * of the text.
 */
package com.ixnelix.panoweaver.publish.format.tile;

public class StringBlock extends Block {
	String text;

	public StringBlock() {
		super(8, new byte[]{});
	}
}
