/*
 * Lays out two five-column text fields, each with a separate key listener object built with this
 * panel, and adds them first then second under the default FlowLayout.
 */
package com.ixnelix.panoweaver.ui.events;

import java.awt.event.KeyEvent;

import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A form of two fields whose key releases it hears.
 */
public class KeyReleaseHandler extends JPanel {
	final JTextField firstField = new JTextField(5);
	final JTextField secondField = new JTextField(5);

	public KeyReleaseHandler() {
		firstField.addKeyListener(new HandlerFirstKeyReleaseForwarder(this));
		secondField.addKeyListener(new HandlerSecondKeyReleaseForwarder(this));
		add(firstField);
		add(secondField);
	}

	void handleFirstKeyReleased(KeyEvent e) {
	}

	void handleSecondKeyReleased(KeyEvent e) {
	}
}
