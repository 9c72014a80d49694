package com.ixnelix.panoweaver;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ImageSizeResetRelay
    implements ActionListener
{

    ImageSizeResetRelay(ImageSizeDialog imagesizedialog)
    {
        owner = imagesizedialog;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        owner.resetFields(actionevent);
    }

    private final ImageSizeDialog owner;
}
