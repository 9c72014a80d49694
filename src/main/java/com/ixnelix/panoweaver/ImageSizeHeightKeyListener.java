package com.ixnelix.panoweaver;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ImageSizeHeightKeyListener extends KeyAdapter
{
    private final ImageSizeDialog target;

    ImageSizeHeightKeyListener(ImageSizeDialog target)
    {
        this.target = target;
    }

    @Override
    public void keyReleased(KeyEvent keyEvent)
    {
        this.target.onHeightKey(keyEvent);
    }
}
