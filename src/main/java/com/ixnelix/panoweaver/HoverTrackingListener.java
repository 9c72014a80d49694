/*
 * Handles presses and enter/exit on the editor's viewer. A press takes keyboard focus, moves the
 * selector to the pointer, and announces the selection both through onChange and through
 * fireChange. Entering shows the preview, and leaving hides it only when the pointer is really
 * outside the viewer.
 */
package com.ixnelix.panoweaver;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class HoverTrackingListener extends MouseAdapter
{
    private final TabbedEditorPanel owner;

    HoverTrackingListener(TabbedEditorPanel owner)
    {
        this.owner = owner;
    }

    public void mousePressed(MouseEvent mouseEvent)
    {
        owner.requestFocus();
        owner.selector.placeAt(mouseEvent.getPoint());
		// onChange runs before fireChange, so the owner updates its own state before others are
		// notified.
		owner.onChange(owner.selector, 0);
		TabbedEditorPanel.fireChange(owner, xorDecode(""), owner, owner.selector);
    }

    public void mouseExited(MouseEvent mouseEvent)
    {
        // Exit events also arrive when the pointer moves onto a child inside the viewer. Testing
        // the point against 0..width and 0..height keeps the preview shown in that case.
        if (mouseEvent.getX() < 0 || mouseEvent.getY() < 0 || mouseEvent.getX() >= owner.viewer.getWidth() || mouseEvent.getY() >= owner.viewer.getHeight())
        {
            owner.setPreviewVisible(false);
        }
    }

    public void mouseEntered(MouseEvent mouseEvent)
    {
        owner.setPreviewVisible(true);
    }

	/**
	 * XORs each character with a key that repeats every five positions (75, 75, 87, 64, 47). Empty
	 * input gives an empty string, and a single character goes through the second loop with the
	 * same outcome.
	 */
	private static String xorDecode(String str) 
	{
		char[] arr = str.toCharArray();
		int length = arr.length;
	   	int i;
	   	char c;
	   	int key;
	   	boolean flag = length != 1;
	   	
	   	while (true) 
	   	{
	   		if (flag) 
	        {
	        	for (i = 0; i < length; i++) 
	            {
	            	switch (i % 5) 
	            	{
	            	case 0:
	           			key = 75;
	           			break;
	           		case 1:
	           			key = 75;
	           			break;
	           		case 2:
	           			key = 87;
	           			break;
	           		case 3:
	           			key = 64;
	           			break;
	           		default:
	           			key = 47;
	           			break;
	           		}

	           		arr[i] = (char)(arr[i] ^ key);
	            }

	            return new String(arr);
	        }

	        i = 0;

	        while (true) 
	        {
	        	c = arr[i];
	        	switch (i % 5) 
	        	{
	        	case 0:
	        		key = 75;
	        		break;
	        	case 1:
	        		key = 75;
	        		break;
	        	case 2:
	        		key = 87;
	        		break;
	        	case 3:
	        		key = 64;
	        		break;
	        	default:
	        		key = 47;
	        		break;
	        	}

	        	arr[i] = (char)(c ^ key);
	        	i++;
	        	if (length != 0) 
	        	{
	        		return new String(arr);
	        	}
	        }
	   	}
	}
}
