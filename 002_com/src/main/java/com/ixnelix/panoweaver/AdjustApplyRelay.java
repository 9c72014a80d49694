package com.ixnelix.panoweaver;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AdjustApplyRelay implements ActionListener {
    private ImageAdjustDialog owner;

    AdjustApplyRelay(ImageAdjustDialog owner) {
        this.owner = owner;
    }


    public void actionPerformed(ActionEvent e) {
        this.owner.onApply(e);
    }
}
