/*
 * Loads a Vector of tiles for a given level and kind.
 */
package com.ixnelix.board;

import java.util.Vector;

public interface TileSource {
	public Vector loadTiles(int level, int kind);
}
