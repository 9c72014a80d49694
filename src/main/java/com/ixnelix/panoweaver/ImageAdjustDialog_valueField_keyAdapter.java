package com.ixnelix.panoweaver;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ImageAdjustDialog_valueField_keyAdapter extends KeyAdapter
{
    private ImageAdjustDialog target = null;

    ImageAdjustDialog_valueField_keyAdapter(ImageAdjustDialog target)
    {
        this.target = target;
    }

    public void keyReleased(KeyEvent keyEvent)
    {
        target.onValueTyped(keyEvent);
    }
}
