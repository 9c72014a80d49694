package com.ixnelix.panoweaver.work;

import javax.imageio.ImageWriter;
import javax.imageio.event.IIOWriteProgressListener;

import com.sun.image.codec.ab;

class WriteProgressRelay implements IIOWriteProgressListener, ab {
    final Config owner;
    
    WriteProgressRelay(Config obj) {
        super();
        owner = obj;
    }
    
    public void a() {}
    public void a(String comment) {}
    public void b() {}
    public void a(int step) {
        Config.reportProgress(owner, step);
    }
    public void c() {}
    public void imageStarted(ImageWriter source, int imageIndex) {}
    public void imageProgress(ImageWriter source, float percentageDone) {
        Config.reportProgress(owner, (int)percentageDone);
    }
    public void imageComplete(ImageWriter source) {}
    
    public void thumbnailStarted(ImageWriter source, int imageIndex, int thumbnailIndex) {}
    public void thumbnailProgress(ImageWriter source, float percentageDone) {}
    public void thumbnailComplete(ImageWriter source) {}
    
    public void writeAborted(ImageWriter source) {}
}
