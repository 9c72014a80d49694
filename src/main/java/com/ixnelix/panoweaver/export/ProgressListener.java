/*
 * Callback that reports a percent of progress for an indexed item of a source.
 */
package com.ixnelix.panoweaver.export;

public interface ProgressListener
{
    void onProgress(Object source, int percent, int index);
}
