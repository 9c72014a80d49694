/*
 * Turns cell updates in an ItemTablePanel's table into calls on the panel's listener: with
 * OptionPanel.guard at 0, an edit in column 1 goes to firstColumnEdited and one in column 2 goes
 * to secondColumnEdited, each given the RowItem's key and both pair values.
 */
package com.ixnelix.panoweaver.form;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

class CellChangeListener implements TableModelListener {
	final ItemTablePanel owner;

	CellChangeListener(final ItemTablePanel enclosing) {
		owner = enclosing;
		return;
	}

	@Override
	public void tableChanged(TableModelEvent event) {
		int guard = OptionPanel.guard;
		int firstRow = event.getFirstRow();
		int column = event.getColumn();
		// -1 is TableModelEvent.HEADER_ROW, sent for structure changes that name no single row.
		if (firstRow == -1) return;
		if (event.getType() != TableModelEvent.UPDATE) return;
		if (ItemTablePanel.getListener(this.owner) == null) return;
		int editedColumn = 1;
		if (guard == 0) {
			if (column == 1) {
				// The cell value is the RowItem itself, which carries the key and pair passed on.
				RowItem item = (RowItem) ItemTablePanel.getTable(this.owner).getModel().getValueAt(firstRow, column);
				ItemTablePanel.getListener(this.owner).firstColumnEdited(item.getKey(), item.getPair().getFirst(), item.getPair().getSecond());
				return;
			}
			editedColumn = 2;
		}
		if (column != editedColumn) return;
		RowItem item = (RowItem) ItemTablePanel.getTable(this.owner).getModel().getValueAt(firstRow, column);
		ItemTablePanel.getListener(this.owner).secondColumnEdited(item.getKey(), item.getPair().getFirst(), item.getPair().getSecond());
	}
}
