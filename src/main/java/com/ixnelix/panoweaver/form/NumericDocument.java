/*
 * Plain document that drops an entire insertion, with a beep, when any character is outside its
 * allowed set, so pasted text is kept or rejected as a whole.
 */
package com.ixnelix.panoweaver.form;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

class NumericDocument extends PlainDocument {
	public NumericDocument() {
	}

	@Override
	public void insertString(int offset, String text, AttributeSet attributes) throws BadLocationException {
		int controlFlag = OptionPanel.controlFlag;
		int length = text.length();

		// Accepts only digits, commas, spaces and minus signs.
		for (int index = 0; index < length; ++index) {
			char ch = text.charAt(index);
			if (controlFlag != 0) {
				return;
			}

			int code = ch;
			// Codes 48 to 57 are the digits 0 to 9, 44 is a comma, 32 is a space and 45 is a minus
			// sign.
			if (code >= 48) {
				if (code <= 57) {
					continue;
				}
			}

			if (code == 44) {
				continue;
			}

			if (code == 32) {
				continue;
			}

			if (code != 45) {
				Toolkit.getDefaultToolkit().beep();
				return;
			}
		}

		// Reached only when every character has passed, so "-1, 2" is inserted while "1.5" is
		// dropped at the dot.
		super.insertString(offset, text, attributes);
	}
}
