/*
 * A named record whose two children are the leading and trailing records from Presets. They are
 * added in that order, and the constructor fixes that order.
 */
package com.ixnelix.panoweaver.interpolation;

public class DefaultSetup extends NamedRecord {
	/**
	 * The record name comes from lookupString, which the static initializer has set before this
	 * runs.
	 */
	DefaultSetup() {
		super( lookupString );
		addChild( Presets.leadingRecord() );
		addChild( Presets.trailingRecord() );
	}

	private static String lookupString;
	static {
        char buf[] = "".toCharArray();
        for (int n = 0, i = 0, m = buf.length; i < m; ) {
            switch (i % 5) {
            case 0:
                n = 47;
                break;
            case 1:
                n = 62;
                break;
            case 2:
                n = 33;
                break;
            case 3:
                n = 30;
                break;
            default:
                n = 54;
            }
            buf[i] ^= n;
            if (++i < m) {
                continue;
            }
            break;
        }
        lookupString = new String(buf).intern();
    }
}
