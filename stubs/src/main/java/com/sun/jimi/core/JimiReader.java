/*
 * Stand-in for Jimi's com.sun.jimi.core.JimiReader: reads an image file through
 * javax.imageio (the format is found from the file's content), reporting to its
 * ProgressListener.
 */
package com.sun.jimi.core;

import com.sun.jimi.core.util.ProgressListener;

import java.awt.Image;
import java.io.File;
import java.io.IOException;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

public class JimiReader {

    private final File file;
    private ProgressListener listener;

    JimiReader(File file) {
        this.file = file;
    }

    public void setProgressListener(ProgressListener listener) {
        this.listener = listener;
    }

    public Image getImage() throws JimiException {
        if (listener != null) {
            listener.setStarted();
        }
        try (ImageInputStream in = ImageIO.createImageInputStream(file)) {
            Iterator<ImageReader> readers = in == null ? null : ImageIO.getImageReaders(in);
            if (readers == null || !readers.hasNext()) {
                throw new IOException(file.getPath());
            }
            ImageReader reader = readers.next();
            try {
                reader.setInput(in, true, true);
                if (listener != null) {
                    reader.addIIOReadProgressListener(new Jimi.Progress(listener));
                }
                Image image = reader.read(0);
                if (listener != null) {
                    listener.setFinished();
                }
                return image;
            } finally {
                reader.dispose();
            }
        } catch (IOException | RuntimeException e) {
            if (listener != null) {
                listener.setAbort(e.getMessage());
            }
            throw new JimiException(e.getMessage());
        }
    }
}
