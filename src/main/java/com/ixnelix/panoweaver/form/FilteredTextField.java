/*
 * Text field that takes only the characters NumericDocument allows, and keeps a one-pixel black
 * line border whatever border is requested.
 */
package com.ixnelix.panoweaver.form;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JTextField;
import javax.swing.border.Border;

class FilteredTextField extends JTextField {
	Border lineBorder = BorderFactory.createLineBorder(Color.black, 1);

	public FilteredTextField() {
		this.setDocument(new NumericDocument());
		this.setBorder(this.lineBorder);
	}

	@Override
	public void setText(String text) {
		int controlFlag = OptionPanel.controlFlag;
		FilteredTextField field = this;
		if (controlFlag == 0) {
			// Skipping an identical value avoids the document remove and insert events that
			// setText would otherwise fire.
			if (field.getText().equals(text)) {
				return;
			}

			field = this;
		}

		super.setText(text);
	}

	@Override
	public void setBorder(Border border) {
		// The argument is ignored, so no caller or look-and-feel can replace the line border.
		super.setBorder(this.lineBorder);
	}
}
