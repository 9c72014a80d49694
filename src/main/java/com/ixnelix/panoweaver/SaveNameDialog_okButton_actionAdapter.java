/*
 * Forwards every action event, unchanged, to saveFile of the SaveNameDialog passed to its
 * constructor, so the dialog does the saving.
 */
package com.ixnelix.panoweaver;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveNameDialog_okButton_actionAdapter implements ActionListener {
    private SaveNameDialog owner;

    SaveNameDialog_okButton_actionAdapter(SaveNameDialog owner) {
        this.owner = owner;
    }


    public void actionPerformed(ActionEvent e) {
        this.owner.saveFile(e);
    }
}
