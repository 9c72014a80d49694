package com.app.nav.model;

import com.app.nav.Controller;
import com.app.nav.io.NamedElement;
import com.c.a.image.GraphicsUtil;

import java.awt.Color;
import java.awt.Container;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Base of the skin widgets. A widget held by a composite panel is not an AWT child of it: the
 * panel paints it and hands it its mouse events in the panel's coordinates.
 */
public class Widget extends Container implements NamedElement {
	protected Object context;
	protected Controller controller;
	protected Color borderColor;
	protected Container owner;

	// The descriptor's attribute names are hidden; they stand empty here like every emptied
	// literal of the product.
	private static final String[] keys = { "", "" };

	public void applyAttribute(String key, String value) {
		if (key == null || value == null)
			return;
		if (key.equals(keys[0]))
			setName(value);
		if (key.equals(keys[1])) {
			Color color = GraphicsUtil.parseColor(value);
			if (color != null)
				borderColor = color;
		}
	}

	public void addNode(NamedElement child) {
	}

	public Enumeration getNodes() {
		return new Vector().elements();
	}

	public void forwardImage(Image image, String key) {
	}

	public void setContext(Object context) {
		this.context = context;
	}

	public void setParent(Container owner) {
		this.owner = owner;
	}

	public void setController(Controller controller) {
		this.controller = controller;
	}

	public Renderer getRenderer() {
		return null;
	}

	/**
	 * Takes a mouse event given in the coordinates of the panel that holds this widget.
	 */
	public void processEvent(int id, int x, int y, int modifiers, int clickCount) {
		Rectangle r = getBounds();
		MouseEvent e = new MouseEvent(this, id, System.currentTimeMillis(), modifiers, x - r.x, y - r.y,
				clickCount, false);
		if (id == MouseEvent.MOUSE_MOVED || id == MouseEvent.MOUSE_DRAGGED)
			processMouseMotionEvent(e);
		else
			processMouseEvent(e);
	}

	protected void fireCommand(String command) {
		if (controller != null)
			controller.execute(command);
	}
}
