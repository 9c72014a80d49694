package com.ixnelix.panoweaver;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AdjustCancelRelay implements ActionListener {
    private ImageAdjustDialog owner;

    AdjustCancelRelay(ImageAdjustDialog owner) {
        this.owner = owner;
    }


    public void actionPerformed(ActionEvent e) {
        this.owner.onCancel(e);
    }
}
