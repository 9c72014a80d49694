/*
 * Moves the table's selected image one row up through the shared WorkManager.
 */
package com.ixnelix.panoweaver.ui.table;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import com.ixnelix.panoweaver.work.WorkManager;

class MoveUpAction extends AbstractAction {
	final ImageTablePanel owner;

	MoveUpAction(ImageTablePanel owner) {
		super();
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		int selectedRow = ImageTablePanel.getTable(owner).getSelectedRow();
		// Covers both no selection (-1) and the top row, which has nowhere to move.
		if (selectedRow <= 0)
			return;
		WorkManager.getInstance().moveImage(selectedRow, selectedRow - 1, true);
	}
}
