/*
 * Block with a declared size of 20 that holds an index, an offset and a data size.
 */
package com.ixnelix.panoweaver.publish.format.tile;

public class SizeBlock extends Block {
	int index, offset, dataSize;
	
	public SizeBlock(){
		super(20, new byte[]{});
	}
}
