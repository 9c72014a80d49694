/*
 * Starts editing column 0 of the selected table row and focuses the table, first setting
 * FileListDialog.changed, which CellEditListener clears after handling the change.
 */
package com.ixnelix.panoweaver;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditCellAction implements ActionListener {

    private final FileListDialog frame;

    EditCellAction(FileListDialog frame) {
        super();
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent e) {
        this.editCell(e);
    }

    void editCell(ActionEvent e) {
        FileListDialog.changed = true;
        int row = this.frame.table.getSelectedRow();
        int column = 0;
        this.frame.table.editCellAt(row, column);
        this.frame.table.requestFocus();
    }
}
