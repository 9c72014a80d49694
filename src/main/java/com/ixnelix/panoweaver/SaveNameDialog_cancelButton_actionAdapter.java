/*
 * Forwards every action event, unchanged, to onCancel of the SaveNameDialog passed to its
 * constructor; it holds no state of its own.
 */
package com.ixnelix.panoweaver;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveNameDialog_cancelButton_actionAdapter implements ActionListener {
    private SaveNameDialog owner;

    SaveNameDialog_cancelButton_actionAdapter(SaveNameDialog owner) {
        this.owner = owner;
    }


    public void actionPerformed(ActionEvent e) {
        this.owner.onCancel(e);
    }
}
