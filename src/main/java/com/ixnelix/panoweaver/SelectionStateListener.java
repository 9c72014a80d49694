/*
 * Enables the dialog's delete button when the table selection changes. It does so at once when a
 * system property starts with a given text, or otherwise when the table has rows and a non-empty
 * selection. It never disables the button; RemoveRowAction does that.
 */
package com.ixnelix.panoweaver;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SelectionStateListener implements ListSelectionListener {

    private final FileListDialog frame;

    SelectionStateListener(FileListDialog frame) {
        super();
        this.frame = frame;
    }

    public void valueChanged(ListSelectionEvent e) {
        int klFlag = com.ixnelix.panoweaver.Config.configFlag;
        
        // status is reused: first for the property test, later for whether the selection is empty.
        boolean status
                = klFlag == 0
				&& System.getProperties().getProperty(decode(""), "").startsWith(decode(""));

        // With Config.configFlag nonzero, both branches are skipped and the button is left as it
        // is.
        if (klFlag == 0
                && status) {
            this.frame.deleteButton.setEnabled(true);
            if (klFlag == 0) return;
        }

        int i = this.frame.table.getModel().getRowCount();
        if (klFlag == 0
                && i > 0) {
            status = this.frame.table.getSelectionModel().isSelectionEmpty();

            if (klFlag == 0
                    && status) return;

            this.frame.deleteButton.setEnabled(true);

        }

    }

    /**
     * XOR with keys picked by index mod 5, e.g. index 6 uses key 102.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int length = chars.length;
        for (int i = 0; i < length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 119;
                    break;
                case 1:
                    key = 102;
                    break;
                case 2:
                    key = 106;
                    break;
                case 3:
                    key = 28;
                    break;
                default:
                    key = 8;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars);
    }

}
