/*
 * Swing action that hands each firing, with its event, to handleSeventh of the PreviewDialog it
 * was built with.
 */
package com.ixnelix.panoweaver;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class SeventhAction extends AbstractAction
{

    SeventhAction(PreviewDialog previewdialog)
    {
        owner = previewdialog;
    }

    public void actionPerformed(ActionEvent event)
    {
        owner.handleSeventh(event);
    }

    private final PreviewDialog owner;
}
