/*
 * Swing action that hands each firing, with its event, to handleSixth of the PreviewDialog it was
 * built with.
 */
package com.ixnelix.panoweaver;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class SixthAction extends AbstractAction
{

    SixthAction(PreviewDialog previewdialog)
    {
        owner = previewdialog;
    }

    public void actionPerformed(ActionEvent event)
    {
        owner.handleSixth(event);
    }

    private final PreviewDialog owner;
}
