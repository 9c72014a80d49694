/*
 * Renders each table cell as its value's text over a background image stretched to the cell, with
 * no change for selection or focus.
 */
package com.ixnelix.panoweaver;

import com.ixnelix.panoweaver.resource.Icons;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

class BackgroundCellRenderer extends DefaultTableCellRenderer {
	private final PreviewOwner owner;

	BackgroundCellRenderer(PreviewOwner owner) {
		this.owner = owner;
	}

	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		setValue(value);
		return this;
	}

	public void paintComponent(Graphics g) {
		// The image is drawn before the label paints, so the text sits on top of it.
		g.drawImage(Icons.cellBackgroundImage, 0, 0, getWidth(), getHeight(), this);
		super.paintComponent(g);
	}
}
