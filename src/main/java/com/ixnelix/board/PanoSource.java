/*
 * One input image with its view parameters, label and a count that Camera.initAngles uses as a
 * 1-based position; INDEX_HEAD and INDEX_TAIL, 200 and above, get their own yaw.
 */
package com.ixnelix.board;

import java.awt.image.BufferedImage;

public interface PanoSource {
	public static final int KIND_ONE = 1;
	public static final int KIND_TWO = 2;
	public static final int KIND_THREE = 3;
	public static final int KIND_FOUR = 4;
	public static final int KIND_FIVE = 5;
	public static final int KIND_SIX = 6;
	
	public static final int INDEX_HEAD = 200;
	public static final int INDEX_TAIL = 201;
	
	public ViewParams getViewParams();

	public BufferedImage getImage();
	
	public String getLabel();
	
	public int getCount();
}
