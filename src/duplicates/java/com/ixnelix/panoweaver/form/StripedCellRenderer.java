/*
 * Renderer that shows the cell value with white and light-tinted backgrounds on alternating rows,
 * and switches to the table's selection colors for selected cells.
 */
package com.ixnelix.panoweaver.form;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

class StripedCellRenderer extends DefaultTableCellRenderer {
	private Color alternateBackground = new Color(233, 240, 242);
	final ItemTablePanel owner;

	StripedCellRenderer(ItemTablePanel owner) {
		this.owner = owner;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		int controlFlag = OptionPanel.controlFlag;
		// With the flag at zero, a selected cell takes the selection colors and returns early;
		// otherwise state becomes row % 2.
		int state = isSelected ? 1 : 0;
		if (controlFlag == 0) {
			if (state != 0) {
				super.setForeground(table.getSelectionForeground());
				super.setBackground(table.getSelectionBackground());
				if (controlFlag == 0) {
					this.setValue(value);
					return this;
				}
			}

			Color foreground = table.getForeground();
			if (controlFlag != 0) {
				super.setBackground(foreground);
				this.setValue(value);
				return this;
			}

			super.setForeground(foreground);
			state = row % 2;
		}

		// State 0 means an even row such as 0 or 2, which gets white; an odd row gets the tinted
		// color.
		if (state == 0) {
			super.setBackground(Color.WHITE);
			if (controlFlag != 0) {
				super.setBackground(this.alternateBackground);
			}
		} else {
			super.setBackground(this.alternateBackground);
		}

		this.setValue(value);
		return this;
	}
}
