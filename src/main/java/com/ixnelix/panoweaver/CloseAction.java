/*
 * Closes the file list dialog on any action by disposing its FileListDialog; frame.items is not
 * saved here.
 */
package com.ixnelix.panoweaver;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseAction implements ActionListener {

    private final FileListDialog frame;

    CloseAction(FileListDialog frame) {
        super();
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent e) {
        this.close(e);
    }

    void close(ActionEvent e) {
        this.frame.dispose();
    }

}
