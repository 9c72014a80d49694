/*
 * Supplies the type, image count and start and end modes read during rendering.
 */
package com.ixnelix.board;

public interface RenderConfig {
	public int getType();
	public int getCount();
	public int getStartMode();
	public int getEndMode();
}
