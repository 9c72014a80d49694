/*
 * Unchecked exception keeping the given Detail in a private field; no message.
 */
package com.sun.media.jai.internal;

public class ProcessingFailure extends RuntimeException {
    private final Detail detail;

    public ProcessingFailure(Detail detail) {
        this.detail = detail;
    }
}
