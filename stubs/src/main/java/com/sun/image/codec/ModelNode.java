/*
 * Stand-in for a node of the Jimi-like copy's colour tree (an octree that ContextModel
 * grows and prunes to a palette): each level splits a colour by one bit of red, green
 * and blue; a leaf holds the sum of the colours it stands for.
 */
package com.sun.image.codec;

public class ModelNode {

    public static int[] levelCounts = new int[9];

    ContextSource source;

    int level;

    int weight;

    boolean inBucket;

    boolean pruned;

    private ModelNode[] children;

    private long red;

    private long green;

    private long blue;

    // byte offset of this leaf's entry in the palette
    private int offset;

    public ModelNode(ContextSource source) {
        this(source, 0);
    }

    public ModelNode(ContextSource source, int level) {
        init(source, level);
    }

    void init(ContextSource source, int level) {
        this.source = source;
        this.level = level;
        levelCounts[level]++;
        weight = 0;
        inBucket = false;
        pruned = false;
        children = null;
        red = green = blue = 0;
    }

    // Adds a colour; returns the number of leaves it made (0 or 1)
    int addSymbol(int rgb, int limit) {
        red += rgb >> 16 & 0xff;
        green += rgb >> 8 & 0xff;
        blue += rgb & 0xff;
        if (pruned || level >= limit || level == 8) {
            return weight++ == 0 ? 1 : 0;
        }
        weight++;
        int i = childIndex(rgb);
        if (children == null) {
            children = new ModelNode[8];
        }
        if (children[i] == null) {
            children[i] = source.acquire(source, level + 1);
            if (!inBucket) {
                source.addToBucket(this);
            }
        }
        return children[i].addSymbol(rgb, limit);
    }

    // Merges the subtree into this node; returns the number of leaves removed
    int prune() {
        int removed = 0;
        if (children != null) {
            for (ModelNode child : children) {
                if (child != null) {
                    removed += child.children == null ? 1 : child.prune();
                    source.release(child);
                }
            }
            children = null;
        }
        inBucket = false;
        return removed;
    }

    // Writes the leaves' mean colours from offset on; returns the offset after them
    int writePalette(byte[] palette, int offset) {
        if (children == null) {
            if (weight == 0 || offset + 3 > palette.length) {
                return offset;
            }
            this.offset = offset;
            palette[offset++] = (byte) (red / weight);
            palette[offset++] = (byte) (green / weight);
            palette[offset++] = (byte) (blue / weight);
            return offset;
        }
        for (ModelNode child : children) {
            if (child != null) {
                offset = child.writePalette(palette, offset);
            }
        }
        return offset;
    }

    // Byte offset of the palette entry that stands for the colour
    int sizeFor(int rgb) {
        if (children == null) {
            return offset;
        }
        ModelNode child = children[childIndex(rgb)];
        return child != null ? child.sizeFor(rgb) : offset;
    }

    private int childIndex(int rgb) {
        int shift = 7 - level;
        return (rgb >> 16 + shift & 1) << 2 | (rgb >> 8 + shift & 1) << 1 | rgb >> shift & 1;
    }
}
