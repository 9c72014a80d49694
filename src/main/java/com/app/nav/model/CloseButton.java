/*
 * Draws a cross that is red while active and black otherwise, and on each mouse release sends an
 * ACTION_PERFORMED event carrying the component name to its listeners.
 */
package com.app.nav.model;

import java.awt.AWTEvent;
import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

/**
 * A small button with a cross that tells its listeners when it is released.
 */
public class CloseButton extends Widget {
	ActionListener actionListener;
	boolean active = false;

	public CloseButton() {
		// Mouse events must be enabled so that processMouseEvent sees releases even when no
		// MouseListener is registered.
		enableEvents(AWTEvent.MOUSE_EVENT_MASK);
	}

	public void addActionListener(ActionListener l) {
		// The multicaster chains listeners, so every added one gets the event; the field stays
		// null until the first add.
		actionListener = AWTEventMulticaster.add(actionListener, l);
	}

	public void setActive(boolean active) {
		this.active = active;
		repaint();
	}

	public void processMouseEvent(MouseEvent e) {
		if (e.getID() == MouseEvent.MOUSE_RELEASED && actionListener != null)
			actionListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, getName()));
		super.processMouseEvent(e);
	}

	public void paint(Graphics g) {
		Rectangle r = getBounds();
		g.setColor(active ? Color.red : Color.black);
		// The cross is inset two pixels from each edge, so a 20x20 button draws from (2,2) to
		// (17,17).
		g.drawLine(2, 2, r.width - 3, r.height - 3);
		g.drawLine(2, r.height - 3, r.width - 3, 2);
	}
}
