package com.ixnelix.panoweaver;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class RotationPreviewKeyReleaseForwarder extends KeyAdapter
{
    private RotationPreviewDialog target = null;
	
	RotationPreviewKeyReleaseForwarder(RotationPreviewDialog target)
	{
		this.target = target;
	}
	
    public void keyReleased(KeyEvent keyEvent) 
    {
        this.target.secondFieldKeyReleased(keyEvent);
    }
}
