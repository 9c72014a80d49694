/*
 * Base node for timed animations: it holds a listener list, three timing fields, and links to a
 * sprite, a parent, one child and two style entities. refresh clears the running and paused flags
 * and render sets both again and hands the sprite to the parent, so each run goes from refresh to
 * render. The fire methods call each listener in the order it was added, holding the same lock
 * that addListener and removeListener take.
 */
package com.app.nav.core;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Base animation node. Keeps its listeners, its timing values
 * and the sprite, entities and nodes it is linked to.
 */
public class Animation implements Node2
{
    /**
     * NodeListener objects, kept without duplicates by addListener.
     */
    Vector listeners;
    String name;
    /**
     * The accessors pair these fields unexpectedly: getElapsed and setElapsed use start, getStart
     * and setStart use elapsed, and getEnd and setEnd use duration.
     */
    long start, elapsed, duration;
    /**
     * Both flags start true; subclasses step in clear() only while paused is false.
     */
    boolean running, paused;
    Sprite owner;
    public Animation()
    {
        listeners = new Vector();
        start = 0;
        elapsed = 0;
        duration = 0;
        running = true;
        paused = true;
    }

    /**
     * Only one child is kept; a later call replaces the earlier one, and getRoot returns it.
     */
    public void addChild(Node2 node)
    {
        child = node;
    }
    public synchronized void addListener(NodeListener listener)
    {
        // contains compares with equals, so an equal listener is not added twice.
        if(listeners.contains(listener))
            return;

        listeners.addElement(listener);
    }

    public boolean contains(Node2 node) {return false;}

    public void setScale(double value) {}

    public long getElapsed() {return start;}

    public long getStart() {return elapsed;}

    public long getEnd() {return duration;}

    public String getName() {return name;}

    public Sprite getSprite() {return owner;}

    public Node2 getParent() {return parent;}

    public Node2 getRoot() {return child;}

    protected synchronized void fireScaleChanged(double scale)
    {
        Enumeration e = listeners.elements();
        while(e.hasMoreElements())
            ((NodeListener)e.nextElement()).onScaleChanged(this, scale);
    }

    public void setName(String tag) {name = tag;}

    public Entity getPaint() {return target;}

    protected synchronized void fireNodeMoved(Node2 values, int level)
    {
        Enumeration e = listeners.elements();
        while(e.hasMoreElements())
            ((NodeListener)e.nextElement()).onNodeMoved(this, values, level);
    }

    protected synchronized void fireStyleChanged(Entity next, int options)
    {
        Enumeration e = listeners.elements();
        while(e.hasMoreElements())
            ((NodeListener)e.nextElement()).onStyleChanged(this, next, options);
    }
    public boolean isAncestor(Node2 node) {return false;}

    /**
     * True only between refresh, which clears running, and render, which sets it again.
     */
    public boolean isVisible() {return !running;}

    public void setEnd(long value) {duration = value;}

    public void setStart(long value) {elapsed = value;}

    public void setElapsed(long value) {start = value;}

    /**
     * Clearing paused is what lets the subclasses' per-step clear() run.
     */
    public void refresh() {running = false; paused = false;}

    public void reset() {}
    public synchronized void removeListener(NodeListener listener) {listeners.removeElement(listener);}
    public void clear() {}
    //Marks the animation as stopped and hands the sprite to the parent node.
    public void render() {running = true; paused = true; if(parent != null) parent.setSprite(this.owner);}
    public Entity getNextTarget() {return nextTarget;}
    public Entity getStyle() {return target;}
    Entity target, nextTarget;
    Node2 parent, child;
    public void setSprite(Sprite sprite) {owner = sprite;}
    /**
     * Stores the argument as nextTarget rather than removing anything; getNextTarget returns it.
     */
    public void removeStyle(Entity next) {nextTarget = next;}
    public void update() {paused = true;}
    public void setParent(Node2 entity)
    {
        parent = entity;
    }
    public void setStyle(Entity entity)
    {
        target = entity;
    }
}
