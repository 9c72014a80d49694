/*
 * Stand-in for the Jimi-like copy's owner of a colour tree (ContextModel): it hands out
 * and takes back the tree's nodes and keeps the nodes that can be merged.
 */
package com.sun.image.codec;

public interface ContextSource {

    ModelNode acquire(ContextSource source, int level);

    void release(ModelNode node);

    void addToBucket(ModelNode node);
}
