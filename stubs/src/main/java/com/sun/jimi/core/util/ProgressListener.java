/*
 * Stand-in for Jimi's com.sun.jimi.core.util.ProgressListener: told by a JimiReader or
 * JimiWriter when an image starts, how far it has got, and when it finishes or aborts.
 */
package com.sun.jimi.core.util;

public interface ProgressListener {

    void setStarted();

    void setProgressLevel(int level);

    void setFinished();

    void setAbort();

    void setAbort(String reason);
}
