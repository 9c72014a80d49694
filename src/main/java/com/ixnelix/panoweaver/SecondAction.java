/*
 * Swing action that hands each firing, with its event, to handleSecond of the PreviewDialog it was
 * built with.
 */
package com.ixnelix.panoweaver;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class SecondAction extends AbstractAction
{

    SecondAction(PreviewDialog previewdialog)
    {
        owner = previewdialog;
    }

    public void actionPerformed(ActionEvent event)
    {
        owner.handleSecond(event);
    }

    private final PreviewDialog owner;
}
