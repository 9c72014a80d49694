/*
 * Handles a change to the file list table and spreads the new name. tableChanged records the
 * event's row and column and the table's selection and row count in the shared FileListDialog,
 * then reads the edited name from column 0 into FileListDialog.defaultPath. It restores
 * FileListDialog.prefix when the name is empty or already used by another row. An accepted name
 * replaces prefix in frame.items and may set frame.active for SaveAndCloseAction.
 */
package com.ixnelix.panoweaver;

import com.ixnelix.panoweaver.language.MessageDialogs;

import java.util.Hashtable;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

class CellEditListener implements TableModelListener {

    private final FileListDialog frame;

    CellEditListener(FileListDialog frame) {
        super();
        this.frame = frame;
    }

    /**
     * Method from TableModelListener
     */
    public void tableChanged(TableModelEvent e) {
        // When Config.configFlag is nonzero, the checks, the item update and the session lookup
        // below are all skipped.
        int klFlag = com.ixnelix.panoweaver.Config.configFlag;

        this.frame.count = e.getFirstRow();
        this.frame.total = e.getColumn();
        this.frame.offset = this.frame.table.getSelectedRow();
        this.frame.limit = 0;
        this.frame.position = this.frame.table.getRowCount();
        FileListDialog.defaultPath = ((String) this.frame.table.getValueAt(
                this.frame.offset, this.frame.limit)).trim();
        boolean edited = FileListDialog.defaultPath
                .equalsIgnoreCase("");
        if (klFlag == 0){
        if (edited) {
            MessageDialogs.showMessage(this.frame, decode(""));
            this.frame.table.setValueAt(FileListDialog.prefix, this.frame.offset,
                    this.frame.limit);
        }
        }
        // reject a name that another row already uses
        for (int i = 0; klFlag == 0 && i < this.frame.position; i++) {
            // Compares against column frame.total (the event's column), ignoring case and skipping
            // the edited row; e.g. renaming row 1 to what row 2 holds restores prefix in row 1 and
            // returns before frame.items changes.
            boolean matching = FileListDialog
                    .defaultPath
                    .equalsIgnoreCase(FileListDialog.getTableController(this.frame).getValueAt(i,
                            this.frame.total).toString());
            if (matching && i != this.frame.offset) {
                MessageDialogs.showMessage(this.frame, decode(""));
                FileListDialog.getTableController(this.frame).setValueAt(FileListDialog.prefix,
                        this.frame.offset, this.frame.limit);
                FileListDialog.changed = false;
                return;
            }
        }
        for (int i = 0; i < this.frame.items.size(); i++) {
            Object path = ((Hashtable) this.frame.items.get(i))
                    .get(decode(""));

            // Entries still holding the old name take the accepted one, so the list matches the
            // table when it is saved.
            if (klFlag == 0 && path.toString().equalsIgnoreCase(
                    FileListDialog.prefix))
                ((Hashtable) this.frame.items.get(i)).put(
                        decode(""),
                        FileListDialog.defaultPath);
            if (klFlag != 0) break;
        }
        PanoramaSession session = PanoramaSession.getInstance();
        if (klFlag == 0
                && session != null) {
            this.frame.selected = session.getEffectiveMode();

            String s = GlobalSettings.getStringId(this.frame.selected);

            // Flags that the session's current mode is stored under the old name, so
            // SaveAndCloseAction re-stores it under defaultPath.
            if (s != null && s.equalsIgnoreCase(FileListDialog.prefix)) {
                this.frame.active = true;
            }
        }

        FileListDialog.changed = false;
    }

    /**
     * XORs each char with one of five keys chosen by index mod 5, e.g. index 7 uses key 6;
     * applying it twice returns the input.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int length = chars.length;
        for (int i = 0; i < length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 31;
                    break;
                case 1:
                    key = 104;
                    break;
                case 2:
                    key = 6;
                    break;
                case 3:
                    key = 55;
                    break;
                default:
                    key = 11;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars);
    }

}
