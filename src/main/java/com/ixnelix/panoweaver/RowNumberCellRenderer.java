package com.ixnelix.panoweaver;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * A table cell renderer that shows the row number
 * 
 */
class RowNumberCellRenderer extends DefaultTableCellRenderer {
	
	Color background = new Color(233, 240, 242);
	
	RowNumberCellRenderer(PointListPanel owner) {
		super();
		this.owner = owner;
	}

	private final PointListPanel owner;

	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {

		super.setBackground(background);

		// shows the 1-based row number
		setValue((row + 1) + "");

		return this;
	}
}
