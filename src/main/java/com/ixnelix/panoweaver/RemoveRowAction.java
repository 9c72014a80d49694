/*
 * Removes the selected entry after a confirmation dialog, rebuilds the table from frame.items, and
 * saves the list to a fixed file through the dialog's source. The delete button is then disabled
 * until a SelectionEnabler registered here sees the next selection change.
 */
package com.ixnelix.panoweaver;

import com.ixnelix.panoweaver.language.MessageDialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import javax.swing.ListSelectionModel;

class RemoveRowAction implements ActionListener {

    private final FileListDialog frame;

    RemoveRowAction(FileListDialog frame) {
        super();
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent e) {
        this.removeRow(e);
    }

    void removeRow(ActionEvent e) {
        int index = MessageDialogs.showMessage(frame, decode(""));
        int klFlag = Config.configFlag;
        if (klFlag == 0) {
            // Only a 0 result from the dialog goes on; any other answer leaves the list unchanged.
            if (index != 0) {
                return;
            }

			index = this.frame.table.getSelectedRow();
		}

        // The item is removed before loadRowsOf, so the rebuilt rows show the shorter list, and
        // before setEntries, so the save writes it.
        this.frame.items.remove(index);
        FileListDialog.loadRowsOf(this.frame, this.frame.items, 0);

        try {
            FileListDialog.getSource(this.frame).setEntries(this.frame.items);
            FileListDialog.getSource(this.frame).save(new File(decode("")));
        } catch (IOException error) {
            // A failed save is only printed; the removal stays in memory and in the table.
            error.printStackTrace();
        }

        this.frame.deleteButton.setEnabled(false);

        ListSelectionModel listSelMod = this.frame.table.getSelectionModel();
        listSelMod.addListSelectionListener(new SelectionEnabler(this));
    }

    static FileListDialog getFrame(RemoveRowAction r) { return r.frame; }

    /**
     * XORs each char with a key chosen by index mod 5, e.g. index 4 uses key 104.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int length = chars.length;
        for (int i = 0; i < length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 29;
                    break;
                case 1:
                    key = 78;
                    break;
                case 2:
                    key = 19;
                    break;
                case 3:
                    key = 43;
                    break;
                default:
                    key = 104;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars);
    }
}
