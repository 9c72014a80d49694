/*
 * Builds a Box2 from the unscramble2 result; the two-argument form then attaches one TileIndex
 * child made from fcc and count.
 */
package com.ixnelix.panoweaver.publish.format.blocks;

public class ListBox extends Box2 {
	public ListBox() {
		super(unscramble2(""));
	}

	public ListBox(String fcc, int count) {
		this();
		addChild(new TileIndex(fcc, count));
	}

	//XOR-decodes an obfuscated string literal
	private static String unscramble2(String s) {
		char[] chars = s.toCharArray();
		int length = chars.length;
		int i = 0;
		while (i < length) {
			int key;
			// Keys repeat every five chars, so index 7 uses 119 because 7 % 5 is 2.
			switch (i % 5) {
			case 0:
				key = 20;
				break;
			case 1:
				key = 21;
				break;
			case 2:
				key = 119;
				break;
			case 3:
				key = 47;
				break;
			default:
				key = 52;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}
		return new String(chars);
	}
}
