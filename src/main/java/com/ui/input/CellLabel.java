/*
 * Bordered label that, while NumberField.guard is zero, reports a preferred width of at least its
 * fixed minimum, so a strip of cells keeps each one from shrinking.
 */
package com.ui.input;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

class CellLabel extends JLabel {
	private final int minWidth;
	private final LabelStrip owner;

	CellLabel(LabelStrip owner, int minWidth) {
		super();
		this.owner = owner;
		this.minWidth = minWidth;

		setBorder(BorderFactory.createCompoundBorder(
			BorderFactory.createLineBorder(new Color(225,225,225), 1),
			BorderFactory.createEmptyBorder(0, 3, 0, 3)));
	}

	public Dimension getPreferredSize() {
		Dimension size = super.getPreferredSize();
		// Example: text measuring 60 px with minWidth 100 reports width 100; height is left as
		// computed.
		if(NumberField.guard == 0 && size.width < minWidth) {
			size.width = minWidth;
		}
		return size;
	}
}
