/*
 * Contract for a job that is loaded with a result dialog host, cleared, and started.
 */
package com.ixnelix.panoweaver;

public interface Worker {
    void load(ResultDialogHost dialog);
    void clear();
    void start();
}
