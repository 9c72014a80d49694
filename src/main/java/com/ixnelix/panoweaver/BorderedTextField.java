package com.ixnelix.panoweaver;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JTextField;
import javax.swing.border.Border;

/**
 * A text field with a fixed black line border that ignores unchanged text.
 * 
 */
class BorderedTextField extends JTextField {
	Border border = BorderFactory.createLineBorder(Color.black, 1);

	public BorderedTextField() {
		super();
		this.setDocument(new NumericDocument());
		this.setBorder(border);
	}

	public void setText(String text) {
		if (this.getText().equals(text)) {
			return;
		} else {
			super.setText(text);
		}
	}

	public void setBorder(Border b) {
		super.setBorder(border);
	}
}
