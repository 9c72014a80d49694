/*
 * Adapter for the owning ExportProgress that can be registered with a javax.imageio reader and
 * also passed where a Jimi progress listener is expected. Every callback body is empty, so neither
 * kind of read progress reaches the export monitor through this class.
 */
package com.ixnelix.panoweaver.export;

import com.sun.jimi.core.util.ProgressListener;

import javax.imageio.ImageReader;
import javax.imageio.event.IIOReadProgressListener;

class ReadProgressListener implements IIOReadProgressListener, ProgressListener
{
    /**
     * The ExportProgress this adapter was created for.
     */
    final ExportProgress owner;
    
    ReadProgressListener(final ExportProgress owner) {
        super();
        this.owner = owner;
    }
    
    @Override
    public void sequenceStarted(final ImageReader imageReader, final int minIndex) {
    }
    
    @Override
    public void sequenceComplete(final ImageReader imageReader) {
    }
    
    @Override
    public void imageStarted(final ImageReader imageReader, final int imageIndex) {
    }
    
    @Override
    public void imageProgress(final ImageReader imageReader, final float percentageDone) {
    }
    
    @Override
    public void imageComplete(final ImageReader imageReader) {
    }
    
    @Override
    public void thumbnailStarted(final ImageReader imageReader, final int imageIndex, final int thumbnailIndex) {
    }
    
    @Override
    public void thumbnailProgress(final ImageReader imageReader, final float percentageDone) {
    }
    
    @Override
    public void thumbnailComplete(final ImageReader imageReader) {
    }
    
    @Override
    public void readAborted(final ImageReader imageReader) {
    }
    
    /**
     * Abort notices from Jimi are accepted and dropped here.
     */
    @Override
    public void setAbort() {
    }
    
    @Override
    public void setAbort(final String message) {
    }
    
    @Override
    public void setFinished() {
    }
    
    @Override
    public void setProgressLevel(final int value) {
    }
    
    @Override
    public void setStarted() {
    }
}
