/*
 * Keeps the panel's row action button enabled only while a table row is selected, and tells the
 * panel's listener the key of the RowItem in the chosen row.
 */
package com.ixnelix.panoweaver.form;

import javax.swing.DefaultListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class RowSelectionListener implements ListSelectionListener {
	final ItemTablePanel owner;

	RowSelectionListener(final ItemTablePanel enclosing) {
		owner = enclosing;
		return;
	}

	public void valueChanged(ListSelectionEvent event) {
		int guard = OptionPanel.guard;
		int selectedRow = ItemTablePanel.getTable(this.owner).getSelectedRow();
		if (guard == 0) {
			// A disabled panel leaves the button's state as it is.
			if (this.owner.isEnabled()) {
				if (selectedRow == -1) {
					ItemTablePanel.getRowActionButton(this.owner).setEnabled(false);
				} else {
					ItemTablePanel.getRowActionButton(this.owner).setEnabled(true);
				}
			}
		}
		if (ItemTablePanel.getListener(this.owner) == null) return;
		int check = selectedRow;
		if (guard == 0) {
			// An empty selection reports nothing, and events sent while the selection is still
			// adjusting, such as during a drag, are skipped, so rowSelected fires once the
			// selection settles.
			if (check == -1) return;
			check = ((DefaultListSelectionModel) ItemTablePanel.getSelectionModel(this.owner)).getValueIsAdjusting() ? 1 : 0;
		}
		if (check != 0) return;
		// The key comes from the RowItem stored in column 1 of the selected row.
		RowItem item = (RowItem) ItemTablePanel.getTableModel(this.owner).getValueAt(selectedRow, 1);
		ItemTablePanel.getListener(this.owner).rowSelected(item.getKey());
	}
}
