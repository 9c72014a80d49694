/*
 * Checks that a NumberField made with no arguments accepts a lone zero, and a minus sign followed
 * by a digit typed after it.
 */
package com.ui.input;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class NumberFieldTest {

	@Test
	void aDefaultFieldTakesZeroAndNegativeNumbers() throws Exception {
		NumberField field = new NumberField();
		field.getDocument().insertString(0, "0", null);
		assertEquals("0", field.getText());
		field.setText("");
		field.getDocument().insertString(0, "-", null);
		field.getDocument().insertString(1, "5", null);
		assertEquals("-5", field.getText());
	}
}
