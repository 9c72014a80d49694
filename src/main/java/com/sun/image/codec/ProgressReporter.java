package com.sun.image.codec;

/**
 * Class to implement reporting the progress of image encoders and decoders.
 */
public class ProgressReporter {

    /** Holds the internal reference to the progress listener. */
    protected ProgressListener listener;
    /** The progress that was last reported to the listener. */
    protected int lastProgress = -1;

    /**
     * Reports {@code progress} to an internal {@code ProgressListener}.
     * {@code progress} is ignored if it is less or equal
     * to the value passed in the previous reported call to
     * {@code reportProgress},
     * or if no {@code ProgressListener} is registered.
     *
     */
    public void reportProgress(int progress) {
        // Progress must rise strictly to be reported. Starting lastProgress at -1 lets a first
        // report of 0 through; repeated or lower values are dropped.
        if (listener != null && progress > lastProgress) {
            listener.onProgress(progress);
            lastProgress = progress;
        }
    }

    /**
     * Sets an internal reference to a {@code ProgressListener}.
     * @param listener the {@code ProgressListener} to be notified
     * about the progress
     */
    public void setListener(ProgressListener listener) {
        // lastProgress is kept, so a replacement listener only hears values above the last one
        // reported.
        this.listener = listener;
    }
}
