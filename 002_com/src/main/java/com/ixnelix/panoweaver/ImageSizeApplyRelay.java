package com.ixnelix.panoweaver;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ImageSizeApplyRelay
    implements ActionListener
{

    ImageSizeApplyRelay(ImageSizeDialog imagesizedialog)
    {
        owner = imagesizedialog;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        owner.applyChanges(actionevent);
    }

    private final ImageSizeDialog owner;
}
