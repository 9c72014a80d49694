/*
 * Shows a widget's renderer as a tooltip once the pointer rests on it. Mouse callbacks on the
 * event thread record the enter time, pointer position and content. A background thread started by
 * the constructor polls every 100 ms, shows the popup after delayMillis and hides it visibleMillis
 * later. startHover converts widget coordinates into those of the top-level container and inserts
 * the shared popup there; presses, releases and exits hide it at once. stop or dispose interrupts
 * the thread to end the loop.
 */
package com.app.nav.model;

import java.applet.Applet;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

/**
 * TooltipController shows and hides tooltips.
 * <p>
 * TooltipController implements MouseListener and MouseMotionListener interfaces
 * to receive events from a Widget. It shows the Widget's renderer in a
 * HoverPopup placed in the Widget's top-level container.
 * 
 * @see HoverPopup
 * @see Widget
 */

public class TooltipController implements MouseListener, MouseMotionListener,
		Runnable {

	private Container container;

	private Widget source;

	private Thread thread;

	int pointerX = 0;

	int pointerY = 0;

	int delayMillis = 500;

	int visibleMillis = 4000;

	long enterTime = 0;

	int offsetX = 0;

	int offsetY = 16;

	HoverPopup popup = new HoverPopup();

	Dimension popupSize;

	Renderer content;

	int baseX;

	int baseY;

	boolean hovering = false;

	boolean popupShown = false;

	boolean running = true;

	public void stop() {
		thread.interrupt();
		this.thread = null;
	}

	public TooltipController() {
		this.thread = new Thread(this);
		this.thread.setPriority(Thread.NORM_PRIORITY);
		this.thread.start();
	}

	synchronized void flush() {
	}

	public void run() {
		Thread me = thread;
		while (!Thread.interrupted()) {
			if (hovering && content != null) {
				// Example: with 500 and 4000, the popup shows on the first poll between 500 and
				// 4500 ms after entering. From 4500 ms on it is hidden and hovering is cleared, so
				// it stays hidden until the next enter.
				if (System.currentTimeMillis() - enterTime >= (long) delayMillis) {
					if (System.currentTimeMillis() - enterTime <= (long) (delayMillis + visibleMillis)) {

						if (!popupShown) {
							popup.setContent(this.content);
							// The position is read only at the moment of showing, so pointer moves
							// before the delay shift where the popup appears, but they do not move
							// a popup already shown.
							popup.setBounds(pointerX + offsetX, pointerY
									+ offsetY, popupSize.width,
									popupSize.height);
							popup.repaint();
							popup.setVisible(true);
							popupShown = true;

						}

					}
				}
				if (System.currentTimeMillis() - enterTime - delayMillis >= (long) visibleMillis) {
					if (popupShown) {
						popup.setVisible(false);
						popupShown = false;
						hovering = false;

					}

				}
			}
			try {
				Thread.currentThread().sleep(100);
			} catch (InterruptedException ex) {
				// keep the interrupt so the loop ends
				Thread.currentThread().interrupt();
			}
		}
	}

	public void attach(Widget source) {
		// Removing first keeps repeated attach calls from registering this listener twice.
		source.removeMouseListener(this);
		source.addMouseListener(this);
		source.removeMouseMotionListener(this);
		source.addMouseMotionListener(this);
	}

	private void startHover(MouseEvent event) {
		baseX = 0;
		baseY = 0;
		source = (Widget) event.getSource();
		content = source.getRenderer();
		if (content == null)
			return;
		popupSize = content.getPreferredSize();
		container = source;

		// Sum offsets up to the top-level container that will hold the popup.
		while (container != null && !(container instanceof Frame)
				&& !(container instanceof Applet)
				&& !(container instanceof Dialog)) {
			// Example: a widget at (10,20) inside a panel at (5,5) in a Frame gives a base of
			// (15,25). The loop stops before adding a Frame's own offset, but it adds a Window's
			// offset before stopping.
			baseX += container.getBounds().x;
			baseY += container.getBounds().y;
			if (container instanceof PopupMenu) {
				hovering = false;
				break;
			}
			if (container instanceof Window)
				break;
			container = container.getParent();
		}

		if (container == null)
			return;
		Component first = container.getComponent(0);
		if (first != popup) {
			// Index 0 is the top of the AWT z-order, so the popup draws above its siblings.
			container.add(popup, 0);
		}
	}

	public synchronized void mouseEntered(MouseEvent event) {

		enterTime = System.currentTimeMillis();
		startHover(event);
		this.pointerX = baseX + event.getX();
		this.pointerY = baseY + event.getY();
		this.hovering = true;
	}

	public synchronized void mouseExited(MouseEvent event) {

		popup.setVisible(false);
		popupShown = false;
		hovering = false;
	}

	public void mousePressed(MouseEvent event) {
		popup.setVisible(false);
		popupShown = false;
		hovering = false;

	}

	public void mouseReleased(MouseEvent event) {
		popup.setVisible(false);
		popupShown = false;
		hovering = false;
	}

	public void mouseClicked(MouseEvent event) {

	}

	public void mouseMoved(MouseEvent event) {

		this.pointerX = baseX + event.getX();
		this.pointerY = baseY + event.getY();
	}

	public void mouseDragged(MouseEvent event) {

	}

	public void dispose() {
		thread.interrupt();
		thread = null;
	}

}
