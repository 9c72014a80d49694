/*
 * Application entry point that installs log redirection unless a certain argument is present, sets
 * launcher mode 101, and loads saved global settings when the settings file exists. It then prints
 * the system properties and shows a Config window built from the arguments.
 */
package com.ixnelix.panoweaver;

import com.ixnelix.panoweaver.image.ImageUtil;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

public class Launcher2 {

	public static void main(String[] args) {
		boolean skipRedirect = false;
		if (args.length > 0) {
			int idx = 0;
			while (idx < args.length) {
				// Each argument is compared with the string xorString returns, and the first match
				// skips redirection and ends the scan.
				if (args[idx].equals(xorString(""))) {
					skipRedirect = true;
					break;
				}
				idx++;
			}
		}
		if (!skipRedirect) {
			Launcher.installLogRedirect();
		}
		Launcher.setMode(101);
		try {
			File settingsFile = GlobalSettings.defaultDir;
			// Only an existing regular file is read, so without one the settings stay as they are.
			if (settingsFile.isFile()) {
				GlobalSettings.loadSettings((HashMap) ImageUtil.loadObject(GlobalSettings.defaultDir));
			}
		}
		catch (IOException e) {
			// Load failures are printed and startup continues with the current settings.
			e.printStackTrace();
		}
		catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		System.out.println(System.getProperties());
		Launcher.settings = new Config(args);
		Launcher.settings.setVisible(true);
	}

	// Decodes an obfuscated string literal with a five-byte XOR key.
	private static String xorString(String input) {
		char[] chars = input.toCharArray();
		int len = chars.length;
		int i = 0;
		while (i < len) {
			int mask;
			// The mask is picked by the index modulo 5, so the five masks repeat, and XOR-ing
			// twice with the same mask restores a character.
			switch (i % 5) {
			case 0:
				mask = 50;
				break;
			case 1:
				mask = 44;
				break;
			case 2:
				mask = 112;
				break;
			case 3:
				mask = 21;
				break;
			default:
				mask = 99;
			}
			chars[i] = (char) (chars[i] ^ mask);
			i++;
		}
		return new String(chars);
	}
}
