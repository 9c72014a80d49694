package com.ixnelix.panoweaver;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class SizePanelKeyReleaseForwarder extends KeyAdapter
{
    private final SizePanel target;
    
    SizePanelKeyReleaseForwarder(SizePanel sizePanel)
    {
    	target = sizePanel;
    }
    
    public void keyReleased(KeyEvent keyEvent)
    {
        target.secondFieldKeyReleased(keyEvent);
    }
}
