/*
 * Table model whose editability is fixed per column: column 0 is read-only, columns 1 and 2 are
 * editable.
 */
package com.ixnelix.panoweaver.form;

import javax.swing.table.DefaultTableModel;

class ColumnEditableTableModel extends DefaultTableModel {
	private boolean[] editableColumns = new boolean[]{false, true, true};
	final ItemTablePanel owner;

	ColumnEditableTableModel(ItemTablePanel owner) {
		this.owner = owner;
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		// Any column index above 2 throws ArrayIndexOutOfBoundsException.
		return this.editableColumns[column];
	}
}
