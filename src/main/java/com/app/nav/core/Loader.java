package com.app.nav.core;

import com.c.a.image.GraphicsUtil;

import java.util.Vector;

/**
 * Runs the scheduled nodes, one step every 30 ms while they are active, and keeps the entity
 * last scheduled as the current one. A scheduled entity has the sprites that show it updated.
 */
public class Loader implements Runnable {
    Vector active = new Vector();
    Entity current;
    NodeRegistry registry = new NodeRegistry();
    Thread runner;

    public synchronized void schedule(Object item) {
        if (item instanceof Entity) {
            current = (Entity) item;
            registry.updateAll(current);
        }
        if (!(item instanceof Node2))
            return;
        Node2 node = (Node2) item;
        node.reset();
        node.refresh();
        if (!active.contains(node))
            active.addElement(node);
        if (runner == null) {
            runner = new Thread(this);
            runner.setDaemon(true);
            runner.start();
        }
    }

    public Entity getCurrent() {
        return current;
    }

    /**
     * Stops the active nodes.
     */
    public synchronized void cancel() {
        for (int i = 0; i < active.size(); i++)
            ((Node2) active.elementAt(i)).render();
    }

    public synchronized void clear() {
        active.removeAllElements();
        current = null;
    }

    /**
     * Stops the active nodes and drops them.
     */
    public synchronized void flush() {
        cancel();
        active.removeAllElements();
    }

    public void run() {
        while (true) {
            synchronized (this) {
                for (int i = active.size() - 1; i >= 0; i--) {
                    Node2 node = (Node2) active.elementAt(i);
                    if (node.isVisible())
                        node.clear();
                    else
                        active.removeElementAt(i);
                }
            }
            GraphicsUtil.sleep(30);
        }
    }
}
