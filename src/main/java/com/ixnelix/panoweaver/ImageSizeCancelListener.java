package com.ixnelix.panoweaver;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ImageSizeCancelListener
    implements ActionListener
{

    ImageSizeCancelListener(ImageSizeDialog imagesizedialog)
    {
        owner = imagesizedialog;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        owner.onCancel(actionevent);
    }

    private final ImageSizeDialog owner;
}
