/*
 * A label with a thin black border that pans its owning PreviewPanel when the mouse is dragged
 * over it. A press records the anchor point, and each drag event passes the negated offset from
 * that anchor to the panel's scroll helpers. Both a relayout and any scroll step that reports true
 * refresh the panel's icons.
 */
package com.ixnelix.panoweaver.imageloading;

import java.awt.Color;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

class DragLabel extends JLabel implements MouseListener, MouseMotionListener {
	Point dragStart;
	private final PreviewPanel owner;
	
	public DragLabel(PreviewPanel owner) {
		super();
		this.owner = owner;
		setBorder(BorderFactory.createLineBorder(Color.black, 1));
		addMouseListener(this);
		addMouseMotionListener(this);
		
	}
	@Override
	public void doLayout() {
		super.doLayout();
		PreviewPanel.refreshIconsOf(owner);
	}
	public void mouseClicked(MouseEvent e) {
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	public void mousePressed(MouseEvent e) {
		// Anchor for the drag; mouseDragged measures offsets from this point, so a press must come
		// before a drag.
		dragStart = e.getPoint();
	}

	public void mouseReleased(MouseEvent e) {
	}

	public void mouseDragged(MouseEvent e) {
	    int m = 0;
	    m = ImageLoader.mode;
		if (owner.source == null)
			return;
		boolean doRefresh = false;
		Point p = e.getPoint();
		boolean hRefresh, vRefresh;

		// Content moves opposite to the pointer, so a press at x=100 and a drag to x=130 asks for
		// a scroll of -30. In mode 0 both axes scroll, and the anchor advances only on an axis
		// whose call returned true. Otherwise only the horizontal result counts and the anchor
		// stays put.
		hRefresh = PreviewPanel.scrollHorizontalOf(owner, -(p.x - dragStart.x));
		if(m==0){
			if (hRefresh) {
				doRefresh = true;
				dragStart.x = p.x;
			}
			vRefresh = PreviewPanel.scrollVerticalOf(owner, -(p.y - dragStart.y));
			if (vRefresh) {
				doRefresh = true;
				dragStart.y = p.y;
			}
		} else {
			doRefresh = hRefresh;
		}
		if (doRefresh) {
			PreviewPanel.refreshIconsOf(owner);
		}
	}

	public void mouseMoved(MouseEvent e) {
	}
}
