/*
 * Base of the tile-format blocks: a declared size and a data array, where each subclass passes its
 * fixed size and an empty array. The static mode is shared by every class in this package, and
 * TileSettings and TileSplitter choose their branches by it.
 */
package com.ixnelix.panoweaver.publish.format.tile;

public class Block {
	public static int mode = 0;
	int size;
	byte[] data;
	
	Block(){
		this.size = 8;
	}
	
	Block(byte[] data){
		// Chains to the no-argument constructor, so size is already 8 before data is stored.
		this();
		this.data = data;
	}
	
	Block(int size, byte[] data){
		this.size = size;
		this.data = data;
	}
}
