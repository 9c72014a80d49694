package com.ixnelix.panoweaver;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class LnKeyReleaseForwarder extends KeyAdapter
{
    private final SizePanel target;
    
    LnKeyReleaseForwarder(SizePanel sizePanel)
    {
    	target = sizePanel;
    }
    
    public void keyReleased(KeyEvent keyEvent)
    {
        target.syncWidthFromHeight(keyEvent);
    }
}
