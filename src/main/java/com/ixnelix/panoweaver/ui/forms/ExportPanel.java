package com.ixnelix.panoweaver.ui.forms;

import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * A page of the settings dialog: a button and an option of the export.
 */
public class ExportPanel extends JPanel {
	private final JButton button = new JButton();
	private final JCheckBox box = new JCheckBox();

	public ExportPanel() {
		button.addActionListener(new ActionForwarderD(this));
		box.addItemListener(new ItemForwarderB(this));
		add(button);
		add(box);
	}

	static void handleActionEvent(ExportPanel panel, ActionEvent event) {
	}

	static void handleItemEvent(ExportPanel panel, ItemEvent event) {
	}
}
