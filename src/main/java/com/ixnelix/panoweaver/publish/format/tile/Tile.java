/*
 * One cut tile: its pixel rectangle, its grid row and column, its raster index and its encoded
 * bytes with their length. The index stays -1 until TileSplitter.cutTiles assigns it.
 */
package com.ixnelix.panoweaver.publish.format.tile;

public class Tile {
	int x, y, width, height, 
		row, column,
		index = -1,
		size;
	byte[] data;
}
