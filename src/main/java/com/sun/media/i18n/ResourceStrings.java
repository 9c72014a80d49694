package com.sun.media.i18n;

import com.sun.media.impl.common.ResourceLookup;

final class ResourceStrings extends ResourceLookup {

    private static String text;

    static {
	// XOR-decodes the resource name with the sequence {42, 35, 58, 120, 54}
	char[] chars = "".toCharArray();
	for (int i = 0; i < chars.length; i++) {
	    int key;
	    switch (i % 5) {
	    case 0:
		key = 42;
		break;
	    case 1:
		key = 35;
		break;
	    case 2:
		key = 58;
		break;
	    case 3:
		key = 120;
		break;
	    default:
		key = 54;
		break;
	    }
	    chars[i] = (char) (chars[i] ^ key);
	}
	text = new String(chars).intern();
    }

    /* Function to retrieve the localizable strings in this class. */
    static String lookup(String key) {
        return lookup(text, key);
    }
}
