package com.ixnelix.panoweaver.work;

import javax.imageio.ImageReader;
import javax.imageio.event.IIOReadProgressListener;

import com.sun.image.codec.ab;

class ReadProgressRelay implements IIOReadProgressListener, ab {
    private int offset;
    final ScrollContainer owner;
    
    ReadProgressRelay(ScrollContainer obj) {
        super();
        owner = obj;
        offset = 0;
    }
    
    public void a() {}
    public void a(String comment) {}
    public void b() {}
    public void a(int step) {
        ScrollContainer.reportProgress(owner, offset + step);
    }
    public void c() {}
    public void imageComplete(ImageReader source) {}
    public void imageProgress(ImageReader source, float percentageDone) {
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
