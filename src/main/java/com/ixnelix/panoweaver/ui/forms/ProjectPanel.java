/*
 * Builds a project page holding two buttons and two check boxes. Every control receives a separate
 * listener object constructed with this page, and the components are added buttons first, then
 * boxes, which fixes their FlowLayout order. Its four handlers are static, receiving the page and
 * the event as arguments.
 */
package com.ixnelix.panoweaver.ui.forms;

import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * A page of the settings dialog: two buttons and two options of the project.
 */
public class ProjectPanel extends JPanel {
	private final JButton firstButton = new JButton();
	private final JButton secondButton = new JButton();
	private final JCheckBox firstBox = new JCheckBox();
	private final JCheckBox secondBox = new JCheckBox();

	public ProjectPanel() {
		firstButton.addActionListener(new ActionForwarderG(this));
		secondButton.addActionListener(new ActionForwarderI(this));
		firstBox.addItemListener(new ItemForwarderD(this));
		secondBox.addItemListener(new ItemForwarderF(this));
		add(firstButton);
		add(secondButton);
		add(firstBox);
		add(secondBox);
	}

	static void handleActionEvent(ProjectPanel panel, ActionEvent event) {
	}

	static void handleSecondaryActionEvent(ProjectPanel panel, ActionEvent event) {
	}

	static void handleItemEvent(ProjectPanel panel, ItemEvent event) {
	}

	static void handleSecondaryItemEvent(ProjectPanel panel, ItemEvent event) {
	}
}
