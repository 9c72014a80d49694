/*
 * Lays out two numeric fields and three check boxes in the panel's default flow layout, fields
 * first. Each field gets both a focus listener and a key listener, and each check box gets its own
 * item listener. Every listener is built with this panel.
 */
package com.ixnelix.panoweaver.form;

import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * Two numeric fields and three options.
 */
public class OptionPanel extends JPanel {
	public static int guard;
	public static int controlFlag;

	final FilteredTextField firstField = new FilteredTextField();
	final FilteredTextField secondField = new FilteredTextField();
	final JCheckBox firstBox = new JCheckBox();
	final JCheckBox secondBox = new JCheckBox();
	final JCheckBox thirdBox = new JCheckBox();

	public OptionPanel() {
		// Five columns sets each field's preferred width to about five characters, which the flow
		// layout uses to size it.
		firstField.setColumns(5);
		secondField.setColumns(5);
		firstField.addFocusListener(new OptionFirstFieldFocusHandler(this));
		firstField.addKeyListener(new OptionFirstFieldKeyHandler(this));
		secondField.addFocusListener(new OptionSecondFieldFocusHandler(this));
		secondField.addKeyListener(new OptionSecondFieldKeyHandler(this));
		firstBox.addItemListener(new OptionItemListener(this));
		secondBox.addItemListener(new OptionSecondItemListener(this));
		thirdBox.addItemListener(new OptionThirdItemListener(this));
		// Fields are added before the check boxes, so in the flow layout they come first, in this
		// order.
		add(firstField);
		add(secondField);
		add(firstBox);
		add(secondBox);
		add(thirdBox);
	}

	static void handleFirstFieldFocusLost(OptionPanel panel, FocusEvent event) {
	}

	static void handleFirstFieldKeyReleased(OptionPanel panel, KeyEvent event) {
	}

	static void handleSecondFieldFocusLost(OptionPanel panel, FocusEvent event) {
	}

	static void handleSecondFieldKeyReleased(OptionPanel panel, KeyEvent event) {
	}

	static void onItemStateChanged(OptionPanel panel, ItemEvent event) {
	}

	static void handleSecondItemStateChanged(OptionPanel panel, ItemEvent event) {
	}

	static void handleThirdItemStateChanged(OptionPanel panel, ItemEvent event) {
	}
}
