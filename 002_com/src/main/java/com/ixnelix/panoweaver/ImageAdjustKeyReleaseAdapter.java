package com.ixnelix.panoweaver;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ImageAdjustKeyReleaseAdapter extends KeyAdapter
{
    private ImageAdjustDialog target = null;

    ImageAdjustKeyReleaseAdapter(ImageAdjustDialog target)
    {
        this.target = target;
    }

    public void keyReleased(KeyEvent keyEvent)
    {
        target.fieldKeyReleased(keyEvent);
    }
}
