package com.ixnelix.panoweaver;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class SizePanelKeyReleaseAdapter extends KeyAdapter
{
	private final SizePanel target;
	
	SizePanelKeyReleaseAdapter(SizePanel sizePanel)
	{
		target = sizePanel;
	}
	
    public void keyReleased(final KeyEvent keyEvent)
    {
        target.firstFieldKeyReleased(keyEvent);
    }
}
