/*
 * Turns integer text into a value kept within a range. Each accepted value queues a ChangeNotifier
 * for the owning DropdownSlider.
 */
package com.ixnelix.viewer2;

import java.text.ParseException;

import javax.swing.SwingUtilities;
import javax.swing.text.DefaultFormatter;

/**
 * A variant of the Java swing formatter that disallows invalid values and confines the value to a
 * specified range.
 */
class RangeFormatter extends DefaultFormatter {
	/**
	 * Inclusive bounds; the one-argument constructor sets 0 to 100.
	 */
	private int minimum = 0;
	private int maximum = 0;
	final DropdownSlider owner;

    private static String parseErrorSuffix;

    // decode the obfuscated string constant
    static {
        char[] chars = "".toCharArray();
        for (int X = 0; X < chars.length; ++X) {
            int key;
            switch (X % 5) {
                case 0: key = 8; break;
                case 1: key = 85; break;
                case 2: key = 81; break;
                case 3: key = 58; break;
                default: key = 64; break;
            }
            chars[X] ^= key;
        }
        parseErrorSuffix = new String(chars).intern();
    }

	RangeFormatter(DropdownSlider owner) {
		this(owner, 0, 100);
	}

	RangeFormatter(DropdownSlider owner, int minimum, int maximum) {
		this.owner = owner;
		this.minimum = minimum;
		this.maximum = maximum;
		// Edits that stringToValue rejects are refused as they are typed. Each accepted edit
		// commits at once.
		this.setAllowsInvalid(false);
		this.setCommitsOnValidEdit(true);
		this.setOverwriteMode(false);
	}

	@Override
	public Object stringToValue(String string) throws ParseException {
		int value;
		try {
			value = Integer.parseInt(string);
		} catch (NumberFormatException exception) {
			// Any text that is not an integer, including empty text, fails with error offset 0.
			throw new ParseException(string + parseErrorSuffix, 0);
		}

		// Out-of-range values are clamped rather than refused: 150 with 0..100 gives 100, and -5
		// gives 0.
		if (value < this.minimum) {
			value = this.minimum;
		}
		if (value > this.maximum) {
			value = this.maximum;
		}
		// Queued on every successful parse, clamped or not. It runs on the event thread after this
		// call returns.
		SwingUtilities.invokeLater(new ChangeNotifier(this));

		return value;
	}

	@Override
	public String valueToString(Object value) throws ParseException {
		// Null maps to null; anything else uses its toString.
		return (value == null) ? null : value.toString();
	}
}
