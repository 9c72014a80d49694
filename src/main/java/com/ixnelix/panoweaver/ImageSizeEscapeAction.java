package com.ixnelix.panoweaver;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ImageSizeEscapeAction extends AbstractAction
{

    ImageSizeEscapeAction(ImageSizeDialog imagesizedialog)
    {
        owner = imagesizedialog;
    }

    public void actionPerformed(ActionEvent event)
    {
        owner.onCancel(event);
    }

    private final ImageSizeDialog owner;
}
