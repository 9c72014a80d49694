/*
 * Keeps a tree of ModelNodes rooted at costCalculator, adding symbols through the root and keeping
 * totalSize at or under capacity by pruning one node whenever it is exceeded. Nodes wait for
 * pruning in buckets indexed by their level, and rescale picks its victim from the deepest
 * non-empty bucket below limit. Released nodes go back to a spare pool of at most 25 once a prune
 * has happened, and acquire reuses them. The root also writes the palette that writeColorTable
 * copies out as four-byte entries.
 */
package com.sun.image.codec;

import java.util.Vector;

public final class ContextModel
    implements ContextSource
{

    public ContextModel(int i)
    {
        totalSize = 0;
        // limit starts at the bucket count, 8; rescale only lowers it, and it is passed to every
        // addSymbol call.
        limit = 8;
        capacity = i;
        costCalculator = new ModelNode(this);
        buckets = new Vector[8];
        for (int ii = 0; ii < 8; ii++)
            buckets[ii] = new Vector(10, 10);
        spare = new Vector(10);
    }

    public void recordSymbol(int i)
    {
        // symbols with a zero top byte reserve one slot, once
        if((i & 0xff000000) == 0)
        {
            if(!frozen)
            {
                frozen = true;
                capacity--;
                // Giving up the slot can push an unchanged size over the smaller capacity, e.g.
                // capacity 4 with totalSize 4 becomes capacity 3 and triggers a rescale.
                if(totalSize > capacity)
                    rescale();
            }
            return;
        } else
        {
            // The root returns how much the symbol added to the model's size; one rescale follows
            // if the total is now over capacity.
            totalSize += costCalculator.addSymbol(i, limit);
            if(totalSize > capacity)
                rescale();
            return;
        }
    }

    public void recordSymbols(int ai[])
    {
        // Applies the same per-symbol rules as recordSymbol to each element in order; an empty
        // array changes nothing.
        for (int ii = 0; ii < ai.length; ii++)
        {
            if((ai[ii] & 0xff000000) == 0)
            {
                if(!frozen)
                {
                    frozen = true;
                    capacity--;
                    if(totalSize > capacity)
                        rescale();
                }
            } else
            {
                totalSize += costCalculator.addSymbol(ai[ii], limit);
                if(totalSize > capacity)
                    rescale();
            }
        }
    }

    public void release(ModelNode modelnode)
    {
        // The level count drops on every release, but the node is only pooled after a rescale has
        // happened and while fewer than 25 are held; otherwise it is dropped.
        ModelNode.levelCounts[modelnode.level]--;
        if(rescaled)
        {
            if(poolSize < 25)
            {
                spare.addElement(modelnode);
                poolSize++;
            }
        }
    }

    public ModelNode acquire(ContextSource contextsource, int i)
    {
        ModelNode modelnode;
        if(poolSize > 0)
        {
            // Takes the most recently pooled node and reinitialises it for the new source, so
            // pooled nodes carry no old state forward.
            modelnode = (ModelNode)spare.lastElement();
            spare.removeElementAt(poolSize - 1);
            poolSize--;
            modelnode.init(contextsource, i);
            return modelnode;
        } else
        {
            modelnode = new ModelNode(contextsource, i);
            return modelnode;
        }
    }

    int writeColorTable(byte abyte0[])
    {
        byte abyte1[] = new byte[1024];
        // The root fills a 1024-byte scratch buffer; the entry count is its byte count divided by
        // three, capped at capacity, e.g. 30 bytes gives 10 entries, cut to 8 if capacity is 8, so
        // 32 bytes go to abyte0, which must hold four bytes per entry.
        int i = Math.min(costCalculator.writePalette(abyte1, 0) / 3, capacity);
        int l1 = 0;
        int k = 0;
        // expands each 3-byte entry with a trailing 0xff byte
        while (k < i * 3)
        {
            abyte0[l1++] = abyte1[k++];
            abyte0[l1++] = abyte1[k++];
            abyte0[l1++] = abyte1[k++];
            abyte0[l1++] = -1;
        }
        // When frozen, the count includes the reserved slot, though no bytes were written for it.
        return frozen ? i + 1 : i;
        
    }

    public ModelNode selectVictim()
    {
        ModelNode modelnode = null;
        boolean bgo =true;
        // Scans from limit - 1 downward and stops at the first non-empty bucket, so a non-empty
        // bucket at or below limit - 1 must exist.
        for(int i = limit - 1;bgo; i--)
        {
            if(buckets[i].size() == 0)
                continue;
            Vector objectlist = buckets[i];
            int k = objectlist.size();
            if(k <= 0)
                break;
            int l = 0;
            modelnode = (ModelNode)objectlist.elementAt(0);
            for(int j = 1; j < k; j++)
            {
                ModelNode modelnode1 = (ModelNode)objectlist.elementAt(j);
                int i1 = modelnode1.weight;
                // Keeps the heaviest node; a tie moves the choice to the later node, since only a
                // strictly smaller weight is passed over.
                if(i1 < modelnode.weight)
                    continue;
                modelnode = modelnode1;
                l = j;
            }

            objectlist.removeElementAt(l);
            break;
        }

        return modelnode;
    }

    public boolean isFrozen()
    {
        return frozen;
    }

    public void addToBucket(ModelNode modelnode)
    {
        modelnode.inBucket = true;
        // The node's level indexes buckets directly, so it must be below 8.
        buckets[modelnode.level].addElement(modelnode);
    }

    int maxBytesFor(int i)
    {
        // A zero-top-byte symbol is bounded by three bytes per capacity slot; any other symbol
        // asks the root.
        if ((i & 0xff000000) == 0)
            return capacity * 3;
        return costCalculator.sizeFor(i);
    }

    void rescale()
    {
        // Setting rescaled lets release start filling the spare pool.
        rescaled = true;
        ModelNode modelnode = selectVictim();
        // The freed size is subtracted, then one is added back for the pruned node itself.
        totalSize -= modelnode.prune();
        modelnode.pruned = true;
        totalSize++;
        // Later additions and victim scans then stop at the victim's depth, e.g. a victim at level
        // 5 with limit 8 sets limit to 6.
        if(modelnode.level < limit - 1)
            limit = modelnode.level + 1;
    }

    int capacity;
    ModelNode costCalculator;
    Vector buckets[];
    int totalSize;
    protected boolean frozen;
    int limit;
    /**
     * Mirrors spare.size(); acquire and release keep the two in step.
     */
    int poolSize;
    public Vector spare;
    public static final int POOL_LIMIT = 25;
    boolean rescaled;
}
