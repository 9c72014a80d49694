/*
 * Holds two separate lists: children, the Drawable elements that are searched by name and sent
 * images, and nodes, the Sprite listeners that elements() enumerates. Registering a listener also
 * sets that sprite's style to this container.
 */
package com.app.nav.core;

import com.app.nav.io.NamedElement;
import java.awt.Image;
import java.util.Enumeration;
import java.util.Vector;

public class SceneContainer implements Entity, NamedElement {
	String name;
	public static int skipFlag;
	String title;
	int level;
	Vector children;

	/**
	 * These are the Sprite listeners, kept apart from children; elements() enumerates this list,
	 * while getNodes() enumerates children.
	 */
	Vector nodes = new Vector();
	public SceneContainer() {
		children = new Vector();
	}
	
	public void setName(String _name) {
		name=_name;
	}
	
	public String getName() {
		return name;
	}
	
	public void addNode(NamedElement child) {
		// Elements that are not Drawable are silently dropped.
		if (child instanceof Drawable) addChild((Drawable) child);
	}
	
	public void addChild(Drawable child) {
		children.addElement(child);
	}
	
	public Enumeration getNodes() {
		return children.elements();
	}

	public Enumeration childEnumeration() {
		return children.elements();
	}

	public void forwardImage(Image r, String ignoredLabel) {
		for (int i=0;i<children.size();i++) {
			Drawable d = (Drawable) children.elementAt(i);
			// Only children that also implement NamedElement receive the image; other drawables
			// are skipped.
			if (d instanceof NamedElement) {
				((NamedElement) d).forwardImage(r, ignoredLabel);
			}
		}
	}

	public void handleMessage(String sender, String message) {
	}

	public void removeComponent(NamedElement child) {
		children.removeElement(child);
	}
	
	public NamedElement findChild(String searchLabel) {
		if (searchLabel == null) return null;
		
		for (int i=0;i<children.size();i++) {
			Drawable c = (Drawable) children.elementAt(i);
			String childLabel = c.getName();
			if (childLabel==null) continue;
			// Returns the first child, in insertion order, whose name matches and that is a
			// NamedElement; unnamed children are skipped.
			if (childLabel.equals(searchLabel) && 
					(c instanceof NamedElement)) {
				return (NamedElement) c;
			}
		}
		return null; 
	}
	

	public void clear() {
	}
	
	public void applyAttribute(String key, String value) {
	}

	public void setAttribute(String aTitle, int i) {
		title = aTitle;
		level = i;
	}
	
	public String getKind() {
		return title;
	}
	
	public int getIndex() {
		return level;
	}

	public void addListener(Sprite node) {
		// A duplicate registration is ignored, so setStyle runs once per sprite until that sprite
		// is removed.
		if (nodes.contains(node)) return;
		nodes.addElement(node);
		node.setStyle(this);
	}

	public Enumeration elements() {
		return nodes.elements();
	}

	public void removeListener(Sprite frame2) {
		nodes.removeElement(frame2);
	}

	public boolean isEnabled() {
		return nodes.isEmpty();
	}
}
