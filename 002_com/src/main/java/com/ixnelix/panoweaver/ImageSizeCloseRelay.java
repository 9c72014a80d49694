package com.ixnelix.panoweaver;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ImageSizeCloseRelay
    implements ActionListener
{

    ImageSizeCloseRelay(ImageSizeDialog imagesizedialog)
    {
        owner = imagesizedialog;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        owner.closeDialog(actionevent);
    }

    private final ImageSizeDialog owner;
}
