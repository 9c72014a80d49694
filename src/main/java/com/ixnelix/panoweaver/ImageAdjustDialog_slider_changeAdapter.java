package com.ixnelix.panoweaver;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ImageAdjustDialog_slider_changeAdapter implements ChangeListener {
    private ImageAdjustDialog owner;

    ImageAdjustDialog_slider_changeAdapter(ImageAdjustDialog owner) {
        this.owner = owner;
    }


    public void stateChanged(ChangeEvent e) {
        this.owner.onSliderChanged(e);
    }
}
