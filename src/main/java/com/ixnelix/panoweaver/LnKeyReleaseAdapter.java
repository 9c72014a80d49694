package com.ixnelix.panoweaver;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class LnKeyReleaseAdapter extends KeyAdapter
{
	private final SizePanel target;
	
	LnKeyReleaseAdapter(SizePanel sizePanel)
	{
		target = sizePanel;
	}
	
    public void keyReleased(final KeyEvent keyEvent)
    {
        target.syncHeightFromWidth(keyEvent);
    }
}
