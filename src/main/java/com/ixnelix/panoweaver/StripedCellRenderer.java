/*
 * Table cell renderer that shows values as text on alternating white and light backgrounds, using
 * the table's selection colors for selected rows.
 */
package com.ixnelix.panoweaver;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * A table cell renderer that provides stripes color
 * 
 */
class StripedCellRenderer extends DefaultTableCellRenderer {

	/** The background color of odd rows */
	Color stripeColor = new Color(233, 240, 242);

	private final PointListPanel owner;

	StripedCellRenderer(PointListPanel owner) {
		super();
		this.owner = owner;
	}

	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		if (isSelected) {
			super.setForeground(table.getSelectionForeground());
			super.setBackground(table.getSelectionBackground());
		} else {
			super.setForeground(table.getForeground());
			// row is the view index, so stripes follow the displayed order: row 0 is white and row
			// 1 takes stripeColor.
			if ((row % 2) == 0) {
				super.setBackground(Color.white);
			} else {
				super.setBackground(stripeColor);
			}
		}
		setValue(value);
		return this;
	}
}
