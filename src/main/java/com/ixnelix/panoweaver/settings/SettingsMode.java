package com.ixnelix.panoweaver.settings;

/**
 * The current output shape (0: 1:1, 1: 2:1, 2: 6:1) and the option of the zoom
 * view that the output size panels and the zoom actions share.
 */
public class SettingsMode {
	public static int flag;

	private static int mode;
	private static boolean option;

	public static int getMode() {
		return mode;
	}

	public static void setMode(int mode) {
		SettingsMode.mode = mode;
	}

	public static boolean isOption() {
		return option;
	}

	public static void setOption(boolean option) {
		SettingsMode.option = option;
	}
}
