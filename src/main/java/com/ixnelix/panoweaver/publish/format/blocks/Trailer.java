package com.ixnelix.panoweaver.publish.format.blocks;

/**
 * The parent of the hot spots of a node (none).
 */
public class Trailer extends Flags {
	Trailer() {
		super("");
	}
}
