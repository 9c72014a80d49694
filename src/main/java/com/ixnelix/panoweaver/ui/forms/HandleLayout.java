/*
 * A settings page of two buttons and two check boxes, each control given its own listener object
 * built with this page. The buttons are added before the boxes, which sets their FlowLayout order.
 * The handlers are static and take the page as an explicit first argument.
 */
package com.ixnelix.panoweaver.ui.forms;

import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * A page of the settings dialog: two buttons and two options.
 */
public class HandleLayout extends JPanel {
	private final JButton firstButton = new JButton();
	private final JButton secondButton = new JButton();
	private final JCheckBox firstBox = new JCheckBox();
	private final JCheckBox secondBox = new JCheckBox();

	public HandleLayout() {
		firstButton.addActionListener(new ActionForwarderF(this));
		secondButton.addActionListener(new ActionForwarderH(this));
		firstBox.addItemListener(new ItemForwarderC(this));
		secondBox.addItemListener(new ItemForwarderE(this));
		add(firstButton);
		add(secondButton);
		add(firstBox);
		add(secondBox);
	}

	static void handleActionEvent(HandleLayout panel, ActionEvent event) {
	}

	static void handleSecondaryActionEvent(HandleLayout panel, ActionEvent event) {
	}

	static void handleItemEvent(HandleLayout panel, ItemEvent event) {
	}

	static void handleSecondaryItemEvent(HandleLayout panel, ItemEvent event) {
	}
}
