package com.ixnelix.panoweaver;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ImageSizeKeyReleaseForwarder extends KeyAdapter
{
    private final ImageSizeDialog target;

    ImageSizeKeyReleaseForwarder(ImageSizeDialog target)
    {
        this.target = target;
    }

    @Override
    public void keyReleased(KeyEvent keyEvent)
    {
        this.target.fieldKeyReleased(keyEvent);
    }
}
