package com.ixnelix.panoweaver.filter;

import com.sun.image.codec.ab;

public class ProgressCallback implements ab {
    int offset;
    final StreamHandle owner;

    public ProgressCallback(StreamHandle handle) {
        owner = handle;
        offset = 0;
    }
    public void a() {

    }

    public void a(String s) {

    }

    public void b() {

    }

    /**
     * Adds offset before reporting to the owning handle; the other callbacks do nothing.
     */
    public void a(int progress) {
        StreamHandle.updateProgress(owner, progress+offset);
    }

    public void c() {

    }

    public void setOffset(int offset) {
        this.offset = offset;
    }
}
