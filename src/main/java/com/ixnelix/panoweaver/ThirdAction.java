/*
 * Swing action that hands each action event, unchanged, to the owning preview dialog's handleThird
 * method.
 */
package com.ixnelix.panoweaver;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ThirdAction extends AbstractAction
{

    ThirdAction(PreviewDialog previewdialog)
    {
        owner = previewdialog;
    }

    public void actionPerformed(ActionEvent event)
    {
        owner.handleThird(event);
    }

    private final PreviewDialog owner;
}
