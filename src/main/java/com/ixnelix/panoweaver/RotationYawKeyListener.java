/*
 * Hands only key releases to onYawFieldKey of its RotationPreviewDialog; KeyAdapter leaves presses
 * and typed keys as no-ops.
 */
package com.ixnelix.panoweaver;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class RotationYawKeyListener extends KeyAdapter 
{
	private RotationPreviewDialog target = null;
	
	RotationYawKeyListener(RotationPreviewDialog target)
	{
		this.target = target;
	}
	
	@Override
    public void keyReleased(KeyEvent e) 
	{
		target.onYawFieldKey(e);
	}
}
