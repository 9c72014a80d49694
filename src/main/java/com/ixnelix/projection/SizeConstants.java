package com.ixnelix.projection;

/**
 * Size constants for the projection layout. The values are given for a span of 180
 * and are scaled to the target width by {@link ArcLayout}.
 */
public class SizeConstants {
	/**
	 * Width 360 gives scale 2, so WIDTH_BASE becomes 84 pixels.
	 */
	public static final int WIDTH_BASE = 42;

	public static final int WIDTH_NARROW = 30;

	public static final int WIDTH_DEFAULT = 35;

	public static final int STEP_TINY = 7;

	public static final int STEP_SMALL = 5;

	public static final int STEP_MEDIUM = 10;

	public static final int WIDTH_COMPACT = 15;

	public static final int WIDTH_SECONDARY = 35;
}
