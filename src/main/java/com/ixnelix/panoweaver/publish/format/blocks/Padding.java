package com.ixnelix.panoweaver.publish.format.blocks;

/**
 * The parent of the imaging atoms of the scene (none: the defaults hold).
 */
public class Padding extends Flags {
	Padding() {
		super("");
	}
}
