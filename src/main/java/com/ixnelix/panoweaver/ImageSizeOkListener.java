package com.ixnelix.panoweaver;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ImageSizeOkListener
    implements ActionListener
{

    ImageSizeOkListener(ImageSizeDialog imagesizedialog)
    {
        owner = imagesizedialog;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        owner.onOk(actionevent);
    }

    private final ImageSizeDialog owner;
}
