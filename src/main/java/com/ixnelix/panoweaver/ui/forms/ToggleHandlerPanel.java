/*
 * Holds a single check box with one item listener built with this page; its static handler
 * receives the page explicitly.
 */
package com.ixnelix.panoweaver.ui.forms;

import java.awt.event.ItemEvent;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * A page of the settings dialog: one option.
 */
public class ToggleHandlerPanel extends JPanel {
	private final JCheckBox box = new JCheckBox();

	public ToggleHandlerPanel() {
		box.addItemListener(new ItemForwarderA(this));
		add(box);
	}

	static void handleItemEvent(ToggleHandlerPanel panel, ItemEvent event) {
	}
}
