/*
 * Shows the owner's popup menu just below its menu button, creating the popup on first use and
 * adding the owner's radio menu items to it on each call.
 */
package com.ixnelix.panoweaver.ui.table;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;

class ShowMenuAction extends AbstractAction {
	final ImageTablePanel owner;

	ShowMenuAction(ImageTablePanel owner) {
		super();
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		Object[] radioMenuItem = ImageTablePanel.getMenuItems(owner).toArray();
		for (int i = 0; i < radioMenuItem.length; i++) {
			if (ImageTablePanel.getPopupMenu(owner) == null)
				ImageTablePanel.setPopupMenu(owner,new JPopupMenu());
			ImageTablePanel.getPopupMenu(owner).add(
					(JRadioButtonMenuItem) radioMenuItem[i]);
		}
		// The y offset equals the button's height, so the menu opens at the button's bottom-left
		// corner.
		ImageTablePanel.getPopupMenu(owner).show(ImageTablePanel.getMenuButton(owner), 0,
				ImageTablePanel.getMenuButton(owner).getBounds().height);
	}
}
