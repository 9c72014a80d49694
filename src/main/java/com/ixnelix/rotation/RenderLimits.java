/*
 * Ten integer constants exposed as public static final fields; the class itself holds no logic
 * that reads them.
 */
package com.ixnelix.rotation;

public class RenderLimits {
	public static final int	LEVEL_A = 5;
	public static final int	LEVEL_B = 10;
	public static final int	LEVEL_C = 7;
	public static final int	LEVEL_D = 7;
	public static final int	LEVEL_E = 42;
	public static final int	LEVEL_F = 30;
	public static final int	LEVEL_G = 35;
	public static final int	LEVEL_H = 35;
	public static final int	LEVEL_I = 15;
	public static final int	LEVEL_J = 45;
}
