/*
 * Adds a right-click context menu to a JTable. Pressing the right button first selects the row
 * under the pointer, so the owner's popup menu then applies to that row. The menu is shown on
 * release.
 */
package com.ixnelix.panoweaver;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;

class TablePopupListener extends MouseAdapter
{
    private final PreviewOwner owner;

    TablePopupListener(PreviewOwner previewOwner)
    {
        this.owner = previewOwner;
    }

    public void mousePressed(MouseEvent mouseEvent)
    {
		int n;
		if (Config.controlFlag != 0 || mouseEvent.getButton() == MouseEvent.BUTTON3) 
		{
			// rowAtPoint returns -1 below the last row, and the selection is left unchanged in
			// that case.
			n = ((JTable)mouseEvent.getSource()).rowAtPoint(mouseEvent.getPoint());
	        if (Config.controlFlag != 0 || n != -1)
	        {
	            ((JTable) mouseEvent.getSource()).setRowSelectionInterval(n, n);
	        }
        }
    }

    public void mouseReleased(MouseEvent mouseEvent)
    {
        // The popup trigger is checked on release, and button 3 is checked as well, so the menu
        // appears even where the platform reports the trigger on press.
        if (Config.controlFlag != 0 || mouseEvent.isPopupTrigger())
		{
            this.owner.popupMenu.show((JTable) mouseEvent.getSource(), mouseEvent.getX(), mouseEvent.getY());
		}
		else if (mouseEvent.getButton() == MouseEvent.BUTTON3) 
        {
            this.owner.popupMenu.show((JTable) mouseEvent.getSource(), mouseEvent.getX(), mouseEvent.getY());
        }
    }
}
