/*
 * Forwards image-read progress from ImageIO reader events and Jimi progress callbacks to the
 * owning ScrollContainer through its static reportProgress method, adding an offset to each value.
 * Only setProgressLevel and imageProgress report anything, and every start, finish, abort and
 * thumbnail event is ignored. setOffset changes the base added to later reports, so it must be
 * called before the read whose values should be shifted.
 */
package com.ixnelix.panoweaver.work;

import javax.imageio.ImageReader;
import javax.imageio.event.IIOReadProgressListener;

import com.sun.jimi.core.util.ProgressListener;

class ReadProgressRelay implements IIOReadProgressListener, ProgressListener {
    /**
     * Base added to every reported value. It starts at 0 and changes only through setOffset.
     */
    private int offset;
    final ScrollContainer owner;
    
    ReadProgressRelay(ScrollContainer obj) {
        super();
        owner = obj;
        offset = 0;
    }
    
    public void setAbort() {}
    public void setAbort(String comment) {}
    public void setFinished() {}
    public void setProgressLevel(int step) {
        ScrollContainer.reportProgress(owner, offset + step);
    }
    public void setStarted() {}
    public void imageComplete(ImageReader source) {}
    public void imageProgress(ImageReader source, float percentageDone) {
        // The float percentage is truncated toward zero before the offset is added, so an offset
        // of 100 and 42.7 percent report 142.
        ScrollContainer.reportProgress(owner, offset + (int)percentageDone);
    }
    public void imageStarted(ImageReader source, int imageIndex) {}
    public void readAborted(ImageReader source) {}
    public void sequenceComplete(ImageReader source) {}
    public void sequenceStarted(ImageReader source, int minIndex) {}
    public void thumbnailComplete(ImageReader source) {}
    public void thumbnailProgress(ImageReader source, float percentageDone) {}
    public void thumbnailStarted(ImageReader source, int imageIndex, int thumbnailIndex) {}
    
    public void setOffset(int value) {
        offset = value;
    }
}
