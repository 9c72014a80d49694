/*
 * Renderer for a row-number column: each cell shows its one-based row index on a fixed light
 * background and ignores the cell value.
 */
package com.ixnelix.panoweaver.form;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

class RowNumberRenderer extends DefaultTableCellRenderer {
	private Color background = new Color(233, 240, 242);
	final ItemTablePanel owner;

	RowNumberRenderer(ItemTablePanel owner) {
		this.owner = owner;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		super.setBackground(this.background);
		// The 1 is added before the string conversion, so row 0 shows "1" rather than "01".
		this.setValue(row + 1 + "");
		return this;
	}
}
