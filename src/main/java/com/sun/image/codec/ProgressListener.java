package com.sun.image.codec;

/**
 * Receives notifications about the progress of a long-running operation.
 */
public interface ProgressListener {
    /**
     * Called when the operation starts.
     */
    public void onStart();

    /**
     * Called when a message about the operation is available.
     * @param message a short message describing the operation
     */
    public void onMessage(String message);

    /**
     * Called when the operation ends.
     */
    public void onFinish();

    /**
     * Called with the current progress of the operation.
     * @param percent the progress reached so far
     */
    public void onProgress(int percent);


    /**
     * Called when the operation is cancelled.
     */
    public void onCancel();
}
