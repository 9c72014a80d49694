/*
 * Passes image-write progress from ImageIO writer events and Jimi callbacks straight to
 * Config.reportProgress for the owning Config. Unlike the read relays it adds no offset, so values
 * arrive as given, and the thumbnail, start, completion and abort events are ignored.
 */
package com.ixnelix.panoweaver.work;

import javax.imageio.ImageWriter;
import javax.imageio.event.IIOWriteProgressListener;

import com.sun.jimi.core.util.ProgressListener;

class WriteProgressRelay implements IIOWriteProgressListener, ProgressListener {
    final Config owner;
    
    WriteProgressRelay(Config obj) {
        super();
        owner = obj;
    }
    
    public void setAbort() {}
    public void setAbort(String comment) {}
    public void setFinished() {}
    public void setProgressLevel(int step) {
        Config.reportProgress(owner, step);
    }
    public void setStarted() {}
    public void imageStarted(ImageWriter source, int imageIndex) {}
    public void imageProgress(ImageWriter source, float percentageDone) {
        // Fractional percentages are truncated, so 99.9 reports 99.
        Config.reportProgress(owner, (int)percentageDone);
    }
    public void imageComplete(ImageWriter source) {}
    
    public void thumbnailStarted(ImageWriter source, int imageIndex, int thumbnailIndex) {}
    public void thumbnailProgress(ImageWriter source, float percentageDone) {}
    public void thumbnailComplete(ImageWriter source) {}
    
    public void writeAborted(ImageWriter source) {}
}
