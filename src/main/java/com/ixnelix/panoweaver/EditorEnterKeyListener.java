package com.ixnelix.panoweaver;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class EditorEnterKeyListener extends KeyAdapter
{
    private final PercentComboEditor target;

    EditorEnterKeyListener(PercentComboEditor target)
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
