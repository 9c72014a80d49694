/*
 * Re-enables the delete button of the dialog behind a RemoveRowAction on each selection change,
 * unless Config.configFlag is 0 and the table has no rows.
 */
package com.ixnelix.panoweaver;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SelectionEnabler implements ListSelectionListener {

    private final RemoveRowAction parent;

    SelectionEnabler(RemoveRowAction parent) {
        super();
        this.parent = parent;
    }

    public void valueChanged(ListSelectionEvent e) {
        FileListDialog frame;
        int klFlag =  com.ixnelix.panoweaver.Config.configFlag;
        if (klFlag == 0) {
            frame = RemoveRowAction.getFrame(parent);
            if (frame.table.getModel().getRowCount() <= 0) {
                return;
            }
        }

        ((frame = RemoveRowAction.getFrame(parent))).deleteButton.setEnabled(true);
    }

}
