package com.ixnelix.panoweaver;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class AdjustSliderRelay implements ChangeListener {
    private ImageAdjustDialog owner;

    AdjustSliderRelay(ImageAdjustDialog owner) {
        this.owner = owner;
    }


    public void stateChanged(ChangeEvent e) {
        this.owner.onSliderChanged(e);
    }
}
