/*
 * Lays out two buttons, a check box and a slider in the panel's default flow layout, and attaches
 * a listener object to each, every one built with this panel. The slider gets both a change
 * listener and a mouse listener.
 */
package com.ixnelix.panoweaver.form;

import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;

/**
 * Two buttons, an option and a slider.
 */
public class ControlPanel extends JPanel {
	final JButton firstButton = new JButton();
	final JButton secondButton = new JButton();
	final JCheckBox optionBox = new JCheckBox();
	final JSlider slider = new JSlider();

	public ControlPanel() {
		firstButton.addActionListener(new ControlFirstActionListener(this));
		secondButton.addActionListener(new ControlSecondActionListener(this));
		optionBox.addItemListener(new ControlItemListener(this));
		slider.addChangeListener(new ControlChangeListener(this));
		slider.addMouseListener(new ControlMousePressedHandler(this));
		// Adding in this order gives the left-to-right order in the flow layout: first button,
		// second button, option, slider.
		add(firstButton);
		add(secondButton);
		add(optionBox);
		add(slider);
	}

	static void handleFirstAction(ControlPanel panel, ActionEvent event) {
	}

	static void handleSecondAction(ControlPanel panel, ActionEvent event) {
	}

	static void handleItemStateChanged(ControlPanel panel, ItemEvent event) {
	}

	static void handleMousePressed(ControlPanel panel, MouseEvent event) {
	}

	static void handleStateChanged(ControlPanel panel, ChangeEvent event) {
	}
}
