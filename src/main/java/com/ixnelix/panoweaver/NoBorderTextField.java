/*
 * Text field that never gets a border, since setBorder ignores every call, and that skips setText
 * when the text is unchanged.
 */
package com.ixnelix.panoweaver;

import javax.swing.JTextField;
import javax.swing.border.Border;

/**
 * A TextField with no Border.
 * 
 */
class NoBorderTextField extends JTextField {
	public NoBorderTextField(String text, int col) {
		super(text, col);
	}

	public void setText(String text) {
		if (this.getText().equals(text)) {
			return;
		} else {
			super.setText(text);
		}
	}

	public void setBorder(Border b) {
	}
}
