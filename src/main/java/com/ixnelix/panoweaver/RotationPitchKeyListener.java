/*
 * Hands only key releases to onPitchFieldKey of its RotationPreviewDialog; KeyAdapter leaves
 * presses and typed keys as no-ops.
 */
package com.ixnelix.panoweaver;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class RotationPitchKeyListener extends KeyAdapter
{
    private RotationPreviewDialog target = null;
	
	RotationPitchKeyListener(RotationPreviewDialog target)
	{
		this.target = target;
	}
	
    public void keyReleased(KeyEvent keyEvent) 
    {
        this.target.onPitchFieldKey(keyEvent);
    }
}
