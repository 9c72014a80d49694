/*
 * Stand-in for Jimi's com.sun.jimi.core.Jimi: creates readers and writers that hand the
 * work on to javax.imageio, and the one-call getImage/putImage forms built on them.
 */
package com.sun.jimi.core;

import com.sun.jimi.core.util.ProgressListener;

import java.awt.Image;
import java.io.File;
import java.io.OutputStream;

import javax.imageio.ImageReader;
import javax.imageio.ImageWriter;
import javax.imageio.event.IIOReadProgressListener;
import javax.imageio.event.IIOWriteProgressListener;

public class Jimi {

    public static JimiReader createJimiReader(String filename) throws JimiException {
        return new JimiReader(new File(filename));
    }

    /** The format follows the file name's suffix. */
    public static JimiWriter createJimiWriter(String filename) throws JimiException {
        return new JimiWriter(filename);
    }

    /** The format follows the MIME type. */
    public static JimiWriter createJimiWriter(String mimeType, OutputStream out) throws JimiException {
        return new JimiWriter(mimeType);
    }

    /** Reads the image in the file, or gives null where it cannot be read. */
    public static Image getImage(String filename) {
        try {
            return createJimiReader(filename).getImage();
        } catch (JimiException e) {
            return null;
        }
    }

    public static void putImage(Image image, String filename) throws JimiException {
        JimiWriter writer = createJimiWriter(filename);
        writer.setSource(image);
        writer.putImage(filename);
    }

    public static void putImage(String mimeType, Image image, OutputStream out) throws JimiException {
        JimiWriter writer = createJimiWriter(mimeType, out);
        writer.setSource(image);
        writer.putImage(out);
    }

    /** Passes the progress of an image reader or writer on to a ProgressListener. */
    static final class Progress implements IIOReadProgressListener, IIOWriteProgressListener {
        private final ProgressListener listener;

        Progress(ProgressListener listener) {
            this.listener = listener;
        }

        public void imageProgress(ImageReader source, float percentageDone) {
            listener.setProgressLevel((int) percentageDone);
        }

        public void imageProgress(ImageWriter source, float percentageDone) {
            listener.setProgressLevel((int) percentageDone);
        }

        public void readAborted(ImageReader source) {
            listener.setAbort();
        }

        public void writeAborted(ImageWriter source) {
            listener.setAbort();
        }

        public void sequenceStarted(ImageReader source, int minIndex) {}
        public void sequenceComplete(ImageReader source) {}
        public void imageStarted(ImageReader source, int imageIndex) {}
        public void imageComplete(ImageReader source) {}
        public void thumbnailStarted(ImageReader source, int imageIndex, int thumbnailIndex) {}
        public void thumbnailProgress(ImageReader source, float percentageDone) {}
        public void thumbnailComplete(ImageReader source) {}
        public void imageStarted(ImageWriter source, int imageIndex) {}
        public void imageComplete(ImageWriter source) {}
        public void thumbnailStarted(ImageWriter source, int imageIndex, int thumbnailIndex) {}
        public void thumbnailProgress(ImageWriter source, float percentageDone) {}
        public void thumbnailComplete(ImageWriter source) {}
    }
}
