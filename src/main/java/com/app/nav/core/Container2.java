/*
 * Wraps one entity as its content: each entity child added replaces the content, so the last one
 * wins, and every child, entity or not, is still added to the container.
 */
package com.app.nav.core;

import com.app.nav.io.NamedElement;

/**
 * An entity that wraps another one, its content.
 */
public class Container2 extends SceneContainer {
    Entity content;

    /**
     * True only for this class's fully qualified name, e.g. "com.app.nav.core.Container2"; a short
     * name or null gives false.
     */
    public static boolean isContainerKind(String kind) {
        return Container2.class.getName().equals(kind);
    }

    public void addNode(NamedElement child) {
        if (child instanceof Entity)
            content = (Entity) child;
        super.addNode(child);
    }

    public Entity getContent() {
        return content;
    }
}
