/*
 * Contract for scene nodes that take updates from an Entity and a Sprite and form a parent-child
 * tree.
 */
package com.app.nav.core;

import java.awt.Image;

public interface SceneNode {
	boolean canUpdate(Entity entity);
	void applyUpdate(Entity entity, Sprite sprite);
	boolean isVisible(Entity entity);
	void addChild(SceneNode child);
	void clear();
	Image getImage();
	SceneNode getParent();
}
