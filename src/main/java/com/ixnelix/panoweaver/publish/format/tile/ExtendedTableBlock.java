/*
 * Block with a declared size of 104 that holds a background colour, the bar's position, size and
 * colours, an image index and sixteen reserved ints.
 */
package com.ixnelix.panoweaver.publish.format.tile;

public class ExtendedTableBlock extends Block {
	int backgroundColor, barX, barY, barWidth, barHeight, barColor, barBorderColor, imageIndex;
	int[] reserved = new int[16];

	ExtendedTableBlock() {
		super(104, new byte[]{});
	}
}
