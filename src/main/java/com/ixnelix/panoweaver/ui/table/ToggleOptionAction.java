/*
 * Flips either the primary or the secondary option flag in WorkManager, chosen by the mosaic type
 * and, for some types, the selected table row, then refreshes the table.
 */
package com.ixnelix.panoweaver.ui.table;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import com.ixnelix.panoweaver.work.WorkManager;

class ToggleOptionAction extends AbstractAction {
	final ImageTablePanel owner;

	ToggleOptionAction(ImageTablePanel owner) {
		super();
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent ae) {

		WorkManager wm = WorkManager.getInstance();
		if (wm != null)
			switch (wm.getMosaicType()) {
			case 21:
			case 31:
				wm.setPrimaryOptionEnabled(!wm.isPrimaryOptionEnabled());
				break;
			case 22:
			case 32:
				wm.setSecondaryOptionEnabled(!wm.isSecondaryOptionEnabled());
				break;

			// For these types, row 4 selects the primary flag and every other row, including no
			// selection, the secondary; type 43 does the same with row 6.
			case 23:
			case 33:
				if (ImageTablePanel.getTable(owner).getSelectedRow() == 4)
					wm.setPrimaryOptionEnabled(!wm.isPrimaryOptionEnabled());
				else
					wm.setSecondaryOptionEnabled(!wm.isSecondaryOptionEnabled());
				break;

			case 41:
				wm.setPrimaryOptionEnabled(!wm.isPrimaryOptionEnabled());
				break;
			case 42:
				wm.setSecondaryOptionEnabled(!wm.isSecondaryOptionEnabled());
				break;
			case 43:
				if (ImageTablePanel.getTable(owner).getSelectedRow() == 6)
					wm.setPrimaryOptionEnabled(!wm.isPrimaryOptionEnabled());
				else
					wm.setSecondaryOptionEnabled(!wm.isSecondaryOptionEnabled());
				break;
			}
		// Runs for every type, including types that no case matches, which toggle nothing.
		ImageTablePanel.refreshTable(owner);
	}
}
