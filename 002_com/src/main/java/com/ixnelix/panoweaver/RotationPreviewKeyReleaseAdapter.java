package com.ixnelix.panoweaver;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class RotationPreviewKeyReleaseAdapter extends KeyAdapter 
{
	private RotationPreviewDialog target = null;
	
	RotationPreviewKeyReleaseAdapter(RotationPreviewDialog target)
	{
		this.target = target;
	}
	
	@Override
    public void keyReleased(KeyEvent e) 
	{
		target.firstFieldKeyReleased(e);
	}
}
