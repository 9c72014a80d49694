/*
 * Callbacks a stream parser delivers to: entries with an id, a parsed tree, raw data, and image
 * chunks with frame and sub-area geometry.
 */
package com.app.nav.io;

import com.c.a.image.TreeParser;

public interface StreamListener {
    public void onEntry(byte[] bytes, String id);

    public void onTree(TreeParser tree);

    public void onData(byte[] bytes);

    public void onChunk(byte[] buffer, int format, int op, int width, int height, int spx, int spy, int spwidth, int spheight, int frameNumber, int frameLength);
}
