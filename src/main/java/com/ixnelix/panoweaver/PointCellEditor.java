package com.ixnelix.panoweaver;

import com.ixnelix.board.Vec2;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;

/**
 * Edits a PointCell as text; the first two numbers typed become the point,
 * anything else keeps the cell as it was.
 * 
 */
class PointCellEditor extends DefaultCellEditor {
	private PointCell cell;

	PointCellEditor() {
		super(new JTextField());
		setClickCountToStart(2);
	}

	public Component getTableCellEditorComponent(JTable table, Object value,
			boolean isSelected, int row, int column) {
		cell = (value instanceof PointCell) ? (PointCell) value : null;
		return super.getTableCellEditorComponent(table, value, isSelected, row, column);
	}

	public Object getCellEditorValue() {
		String[] numbers = ((String) super.getCellEditorValue()).replaceFirst("^[^-+.0-9]+", "").split("[^-+.0-9]+");
		if (cell == null || numbers.length < 2)
			return cell;
		try {
			return new PointCell(new Vec2(Double.parseDouble(numbers[0]), Double.parseDouble(numbers[1])), cell.getIdentity());
		} catch (NumberFormatException e) {
			return cell;
		}
	}
}
