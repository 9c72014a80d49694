/*
 * Stand-in for the Jimi-like copy's view with two scroll bars; it draws the image as
 * ImageDisplay places it and lays itself out again on request.
 */
package com.sun.a.a.view;

public class DualScrollImagePanel extends ImageDisplay {

    public DualScrollImagePanel(ImageCanvas canvas) {
        view = canvas;
    }

    public void updateLayout() {
        validate();
        refresh();
    }
}
