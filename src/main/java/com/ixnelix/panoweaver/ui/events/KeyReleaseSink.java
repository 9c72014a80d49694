package com.ixnelix.panoweaver.ui.events;

import java.awt.event.KeyEvent;

import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A form of one field whose key releases it hears.
 */
public class KeyReleaseSink extends JPanel {
	final JTextField field = new JTextField(5);

	public KeyReleaseSink() {
		field.addKeyListener(new SinkKeyReleaseForwarder(this));
		add(field);
	}

	void handleKeyReleased(KeyEvent e) {
	}
}
