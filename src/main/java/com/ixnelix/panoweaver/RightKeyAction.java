/*
 * Swing action that hands each firing, with its event, to TabbedEditorPanel.invokeMoveRight for
 * the panel it was built with.
 */
package com.ixnelix.panoweaver;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class RightKeyAction extends AbstractAction
{

    RightKeyAction(TabbedEditorPanel newOwner)
    {
        owner = newOwner;
    }

    public void actionPerformed(ActionEvent event)
    {
        TabbedEditorPanel.invokeMoveRight(owner, event);
    }

    private final TabbedEditorPanel owner;
}
