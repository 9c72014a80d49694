/*
 * Maps layout names to SceneNode objects and feeds each Sprite of an Entity root into its node.
 * updateAll updates every sprite's node and then refreshes that sprite's layout; updateNode falls
 * back to getOrCreateNode, which chooses or builds a node by the root's type.
 */
package com.app.nav.core;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Maintains a registry of all the scene nodes.
 */
public class NodeRegistry {
	Hashtable nodes = new Hashtable();
	
	public void updateAll(Entity root) {
		Enumeration e = root.elements();
		while (e.hasMoreElements()) {
			Object component = e.nextElement();
			Sprite frame = (Sprite) component;
			updateNode(root, frame);
			frame.getLayout().refresh();
		}
	}
	
	public void updateNode(Entity root, Sprite child) {
		String nodeName = child.getLayout().getName();
		SceneNode node = (SceneNode) nodes.get(nodeName);
		// A stored node is replaced when it is missing or when canUpdate rejects this root.
		if ((node==null) || !node.canUpdate(root)) {
			node = getOrCreateNode(root, nodeName);
		}
		node.applyUpdate(root, child);
	}
	
	private void assignEmpty(SceneNode node) {
		if (!(node instanceof Container2)) return;
		
		SceneNode subnode = new EmptyNode();
		node.addChild(subnode);
	}
	
	public SceneNode getOrCreateNode(Entity root, String name) {
		if (root instanceof Frame2) {
			SceneNode node = (SceneNode) nodes.get(name);
			if (node==null) {
				node = new EmptyNode();
				nodes.put(name, node);
			}
			return node;
		} else if (root instanceof Container2) {
			Container2 container = (Container2) root;
			SceneNode node = (SceneNode) root;
			// The node found by recursing into the content is attached below this container, and
			// the container itself is returned.
			SceneNode child = getOrCreateNode(container.getContent(), name);
			node.addChild(child);
			return node;
		} else if (root instanceof Link) {
			SceneNode node = (SceneNode) nodes.get(name);
			// Any stored node that is not a Painter, including none, is replaced.
			if (!(node instanceof Painter)) {
				node = new Painter();
				nodes.put(name, node);
			}
			return node;
		}
		return null;
	}
}
