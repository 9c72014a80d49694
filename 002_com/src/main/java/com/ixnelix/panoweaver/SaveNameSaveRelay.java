package com.ixnelix.panoweaver;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveNameSaveRelay implements ActionListener {
    private SaveNameDialog owner;

    SaveNameSaveRelay(SaveNameDialog owner) {
        this.owner = owner;
    }


    public void actionPerformed(ActionEvent e) {
        this.owner.saveFile(e);
    }
}
