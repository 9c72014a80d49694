/*
 * Shows one image loaded from a class-path resource next to IconPanel, drawn at its natural size
 * from the top-left corner.
 */
package com.ixnelix.panoweaver;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

class IconPanel extends JPanel 
{
	BorderLayout borderLayout = new BorderLayout();
	ImageIcon icon;
	static Class resourceClass;

	public IconPanel() {
		setLayout(borderLayout);

		// The class used to find the resource is cached in a static field, set on the first
		// construction.
		if(resourceClass == null) {
			resourceClass = IconPanel.class;
		}
		icon = new ImageIcon(resourceClass.getResource(decodeString("")));
		// the picture's name is hidden: without it the panel takes the size of its contents
		if (icon.getIconWidth() > 0)
		this.setPreferredSize(new Dimension(
				icon.getIconWidth(),
				icon.getIconHeight()));
	}

	/**
	 * super.paintComponent is not called, so areas outside the image are not cleared here.
	 */
	public void paintComponent(Graphics g) {
		g.drawImage(icon.getImage(), 0, 0, this);
	}

	static Class loadClass(String cname) {
		try {
			return Class.forName(cname);
		} catch (ClassNotFoundException ex) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(ex);
		}
	}

	/**
	 * Same repeating five-character XOR scheme as FileListDialog, with a different key.
	 */
	private static String decodeString(String encoded) {
		char[] array = encoded.toCharArray();
		for (int i = 0, n = array.length; i < n; i++) {
			array[i] = (char) (array[i] ^ ("f9Jb\u0014".charAt(i % 5)));
		}
		return new String(array);
	}

}
