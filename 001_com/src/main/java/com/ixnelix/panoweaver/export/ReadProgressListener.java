package com.ixnelix.panoweaver.export;

import com.sun.image.codec.ab;

import javax.imageio.ImageReader;
import javax.imageio.event.IIOReadProgressListener;

class ReadProgressListener implements IIOReadProgressListener, ab
{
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
    
    @Override
    public void a() {
    }
    
    @Override
    public void a(final String message) {
    }
    
    @Override
    public void b() {
    }
    
    @Override
    public void a(final int value) {
    }
    
    @Override
    public void c() {
    }
}
