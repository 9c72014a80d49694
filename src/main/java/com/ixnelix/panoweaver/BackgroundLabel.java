/*
 * Label that first stretches a shared background image over its whole area, then lets the normal
 * label painting draw text and icon on top.
 */
package com.ixnelix.panoweaver;

import com.ixnelix.panoweaver.resource.Icons;

import java.awt.Graphics;

import javax.swing.JLabel;

class BackgroundLabel extends JLabel {

    private final PreviewOwner owner;

    BackgroundLabel(PreviewOwner owner) {
        this.owner = owner;
    }

    public void paintComponent(Graphics g) {
	g.drawImage(Icons.backgroundImage, 0, 0, this.getWidth(), this.getHeight(), this);
	super.paintComponent(g);
    }
}
