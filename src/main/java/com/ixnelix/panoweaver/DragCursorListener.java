/*
 * Lets the user drag overlay markers on the viewer's canvas and reports pointer positions through
 * TabbedEditorPanel.fireChange. A press records the grab offset and, for label markers, swaps in
 * the default cursor. A drag moves the component by the pointer delta from that offset and reports
 * its new position. A release restores the saved cursor, so a press and release on the same label
 * marker are expected to come as a pair.
 */
package com.ixnelix.panoweaver;

import com.ixnelix.board.Vec2;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.SwingUtilities;

class DragCursorListener extends MouseAdapter implements MouseMotionListener
{
    private final TabbedEditorPanel owner;
    /**
     * Grab offset inside the dragged component. It is set on press and not updated while dragging,
     * because the component moves with the pointer and the offset stays constant.
     */
    private Point lastPoint;
    /**
     * Cursor the label marker had before the press, put back by mouseReleased.
     */
    private Cursor savedCursor;

    DragCursorListener(TabbedEditorPanel owner)
    {
        this.owner = owner;
    }

    public void mousePressed(MouseEvent mouseEvent)
    {
        Vec2 position;
        lastPoint = mouseEvent.getPoint();
        Component component = mouseEvent.getComponent();

        // When Config.controlFlag is 0, a CrosshairMarker jumps to the pressed point given in
        // canvas coordinates. Its hot spot then becomes the grab offset, so a later drag moves it
        // relative to the hot spot.
        if (Config.controlFlag == 0 && component instanceof CrosshairMarker)
        {
            Point point = SwingUtilities.convertPoint(component, lastPoint, owner.getViewer().getCanvas());
            lastPoint = ((CrosshairMarker) component).getHotSpot();
            ((CrosshairMarker) component).placeAt(point);
			TabbedEditorPanel.fireChange(owner, xorDecode(""), owner, component);
        }
        else
        if (Config.controlFlag != 0 || component instanceof LabelMarker)
        {
            // For label markers the reported point comes from the marker's geo position turned
            // into screen coordinates, not from the mouse point.
            savedCursor = component.getCursor();
            component.setCursor(Cursor.getDefaultCursor());
            position = owner.viewer.toScreen(((LabelMarker) component).getGeoPosition());
            Point point = new Point(position.getIntX(), position.getIntY());
			TabbedEditorPanel.fireChange(owner, xorDecode(""), null, point);
        }
    }

    public void mouseReleased(MouseEvent mouseEvent)
    {
        Component component = mouseEvent.getComponent();
        // When Config.controlFlag is 0, only label markers had their cursor changed on press, so
        // other components return here unchanged.
        if (Config.controlFlag == 0 && !(component instanceof LabelMarker))
		{
            return;
		}

		component = mouseEvent.getComponent();
        component.setCursor(savedCursor);
    }

    public void mouseExited(MouseEvent mouseEvent)
    {
    }

    public void mouseMoved(MouseEvent mouseEvent)
    {
        Point point = SwingUtilities.convertPoint(mouseEvent.getComponent(), mouseEvent.getPoint(), owner.getViewer().getCanvas());
		TabbedEditorPanel.fireChange(owner, xorDecode(""), null, point);
    }

    public void mouseDragged(MouseEvent mouseEvent)
    {
		Component component = mouseEvent.getComponent();
        if (Config.controlFlag != 0 || component instanceof OverlayComponent)
        {
            Point point = SwingUtilities.convertPoint(mouseEvent.getComponent(), ((OverlayComponent) component).getHotSpot(), this.owner.getViewer().getCanvas());
			TabbedEditorPanel.fireChange(owner, xorDecode(""), null, point);
			// New location = old location + (event position − grab offset). Example: component at
			// x 100, grabbed at 10, event at 15 gives x 105.
			component.setLocation(component.getX() + mouseEvent.getX() - lastPoint.x, component.getY() + mouseEvent.getY() - lastPoint.y);
            if (Config.controlFlag != 0 || component instanceof LabelMarker)
            {
                TabbedEditorPanel.fireChange(owner, xorDecode(""), ((LabelMarker) component).getUserData(), ((LabelMarker) component).getGeoPosition());
            }
        }
    }

	/**
	 * XORs each character with a key that repeats every five positions (11, 96, 63, 59, 9). An
	 * empty input returns an empty string, and a one-character input takes the second loop, which
	 * gives the same result for its single character. Applying it twice returns the input.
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
	           			key = 11;
	           			break;
	           		case 1:
	           			key = 96;
	           			break;
	           		case 2:
	           			key = 63;
	           			break;
	           		case 3:
	           			key = 59;
	           			break;
	           		default:
	           			key = 9;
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
	        		key = 11;
	        		break;
	        	case 1:
	        		key = 96;
	        		break;
	        	case 2:
	        		key = 63;
	        		break;
	        	case 3:
	        		key = 59;
	        		break;
	        	default:
	        		key = 9;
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
