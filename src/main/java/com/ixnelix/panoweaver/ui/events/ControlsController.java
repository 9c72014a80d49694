package com.ixnelix.panoweaver.ui.events;

import java.awt.event.KeyEvent;

import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A form of one field whose key releases it hears.
 */
public class ControlsController extends JPanel {
	final JTextField field = new JTextField(5);

	public ControlsController() {
		field.addKeyListener(new ControlsKeyReleaseForwarder(this));
		add(field);
	}

	void handleKeyReleased(KeyEvent e) {
	}
}
