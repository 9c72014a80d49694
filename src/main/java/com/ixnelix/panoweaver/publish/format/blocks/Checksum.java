package com.ixnelix.panoweaver.publish.format.blocks;

/**
 * The parent of the node atoms of the scene (none besides the one node).
 */
public class Checksum extends Flags {
	Checksum() {
		super("");
	}
}
