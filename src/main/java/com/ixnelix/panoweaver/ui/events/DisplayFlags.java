/*
 * Lays out three five-column text fields, each given its own key listener built with this panel,
 * and adds them in the order first, second, third.
 */
package com.ixnelix.panoweaver.ui.events;

import java.awt.event.KeyEvent;

import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A form of three fields whose key releases it hears.
 */
public class DisplayFlags extends JPanel {
	final JTextField firstField = new JTextField(5);
	final JTextField secondField = new JTextField(5);
	final JTextField thirdField = new JTextField(5);

	public DisplayFlags() {
		firstField.addKeyListener(new DisplayFlagsFirstKeyReleaseForwarder(this));
		secondField.addKeyListener(new DisplayFlagsSecondKeyReleaseForwarder(this));
		thirdField.addKeyListener(new DisplayFlagsThirdKeyReleaseForwarder(this));
		// Under JPanel's default FlowLayout, the add order below is the left-to-right order of the
		// three fields.
		add(firstField);
		add(secondField);
		add(thirdField);
	}

	void handleFirstKeyReleased(KeyEvent e) {
	}

	void handleSecondKeyReleased(KeyEvent e) {
	}

	void handleThirdKeyReleased(KeyEvent e) {
	}
}
