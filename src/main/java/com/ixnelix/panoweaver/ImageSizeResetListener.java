package com.ixnelix.panoweaver;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ImageSizeResetListener
    implements ActionListener
{

    ImageSizeResetListener(ImageSizeDialog imagesizedialog)
    {
        owner = imagesizedialog;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        owner.onReset(actionevent);
    }

    private final ImageSizeDialog owner;
}
