/*
 * Writes frame.items through the dialog's source to a fixed file. When Config.configFlag is 0 and
 * CellEditListener set frame.active, it then records the edited name for the selected mode in
 * GlobalSettings before disposing the dialog.
 */
package com.ixnelix.panoweaver;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

class SaveAndCloseAction implements ActionListener {

    private final FileListDialog frame;

    SaveAndCloseAction(FileListDialog frame) {
        super();
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent e){
        this.saveAndClose(e);
    }

    void saveAndClose(ActionEvent e) {
        try {
            FileListDialog.getSource(this.frame).setEntries(this.frame.items);
            FileListDialog.getSource(this.frame).save(new File(decode("")));
            FileListDialog frame = this.frame;
            if (Config.configFlag == 0) {

            // frame.active means the session mode was stored under the old name; it is re-stored
            // under defaultPath and the flag is cleared so it is not applied twice.
            if (frame.active) {
                GlobalSettings.putStringId(FileListDialog.defaultPath,
                        this.frame.selected);
                this.frame.active = false;
            }
            frame = this.frame;
            }
            // dispose sits inside the try after save, so a failed save leaves the dialog open with
            // its edits.
            frame.dispose();
        } catch (IOException error) {
            error.printStackTrace();
        }
    }

    /**
     * XOR with five keys cycling by index, e.g. index 5 uses key 57 again.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int length = chars.length;
        for (int i = 0; i < length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 57;
                    break;
                case 1:
                    key = 97;
                    break;
                case 2:
                    key = 82;
                    break;
                case 3:
                    key = 5;
                    break;
                default:
                    key = 91;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars);
    }

}
