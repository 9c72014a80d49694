/*
 * Combo box UI for ComboPanel that keeps the basic look but paints the drop-down arrow button with
 * a light blue background.
 */
package com.ixnelix.panoweaver;

import java.awt.Color;

import javax.swing.JButton;
import javax.swing.plaf.basic.BasicComboBoxUI;

class BlueArrowComboBoxUI extends BasicComboBoxUI {
	private final ComboPanel owner;

	BlueArrowComboBoxUI(ComboPanel owner) {
		super();
		this.owner = owner;
	}

	protected JButton createArrowButton() {
		JButton b = super.createArrowButton();
		b.setBackground(new Color(169, 218, 239));
		return b;
	}
}
