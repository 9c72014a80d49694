package com.ixnelix.panoweaver;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveNameCancelRelay implements ActionListener {
    private SaveNameDialog owner;

    SaveNameCancelRelay(SaveNameDialog owner) {
        this.owner = owner;
    }


    public void actionPerformed(ActionEvent e) {
        this.owner.onCancel(e);
    }
}
