package com.ixnelix.panoweaver;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class PercentEditorEnterKeyListener extends KeyAdapter
{
    private final PercentComboEditor target;

    PercentEditorEnterKeyListener(PercentComboEditor target)
    {
        this.target = target;
    }

    public void keyPressed(KeyEvent keyEvent)
    {
        if (keyEvent.getKeyCode() == KeyEvent.VK_ENTER) 
        {
            target.normalizeText();
        }
    }
}
