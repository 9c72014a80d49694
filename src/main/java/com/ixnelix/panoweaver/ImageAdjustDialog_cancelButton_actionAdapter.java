package com.ixnelix.panoweaver;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ImageAdjustDialog_cancelButton_actionAdapter implements ActionListener {
    private ImageAdjustDialog owner;

    ImageAdjustDialog_cancelButton_actionAdapter(ImageAdjustDialog owner) {
        this.owner = owner;
    }


    public void actionPerformed(ActionEvent e) {
        this.owner.onCancel(e);
    }
}
