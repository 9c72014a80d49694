/*
 * Cell renderer that paints every cell with a fixed light background and a one-pixel right border,
 * and shows text built from a stored prefix and suffix instead of the cell value. setPrefix and
 * setSuffix each rebuild that text, so every cell shows whatever the latest call produced.
 */
package com.ixnelix.panoweaver.form;

import java.awt.Color;
import java.awt.Component;
import java.awt.SystemColor;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableCellRenderer;

class PrefixedCellRenderer extends DefaultTableCellRenderer {
	private Color background = new Color(233, 240, 242);
	private Border border = BorderFactory.createMatteBorder(0, 0, 0, 1, SystemColor.controlShadow);
	private String prefix = "";
	private String suffix = "";
	final ItemTablePanel owner;

	public PrefixedCellRenderer(ItemTablePanel owner) {
		this.owner = owner;
	}

	/**
	 * With OptionPanel.controlFlag at zero, a blank suffix shows the suffix alone; otherwise the
	 * text is prefix, underscore, suffix, so prefix "A" and suffix "3" give "A_3".
	 */
	public void setPrefix(String prefix) {
		int controlFlag = OptionPanel.controlFlag;
		this.prefix = prefix;
		PrefixedCellRenderer renderer = this;
		if (controlFlag == 0) {
			if (renderer.suffix.trim().equals("")) {
				this.setValue(this.suffix);
				if (controlFlag == 0) {
					return;
				}
			}

			renderer = this;
		}

		renderer.setValue(this.prefix + "_" + this.suffix);
	}

	/**
	 * Same rule as setPrefix, checked after the new suffix is stored.
	 */
	public void setSuffix(String suffix) {
		int controlFlag = OptionPanel.controlFlag;
		this.suffix = suffix;
		PrefixedCellRenderer renderer = this;
		if (controlFlag == 0) {
			if (renderer.suffix.trim().equals("")) {
				this.setValue(this.suffix);
				if (controlFlag == 0) {
					return;
				}
			}

			renderer = this;
		}

		renderer.setValue(this.prefix + "_" + this.suffix);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		// The value argument is ignored, so the text set earlier by setPrefix or setSuffix stays
		// on screen.
		super.setBackground(this.background);
		super.setBorder(this.border);
		return this;
	}
}
