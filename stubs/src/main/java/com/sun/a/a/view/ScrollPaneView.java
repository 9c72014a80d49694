/*
 * Stand-in for the Jimi-like copy's view in a scroll pane; it draws the image as
 * ImageDisplay places it.
 */
package com.sun.a.a.view;

public class ScrollPaneView extends ImageDisplay {

    public ScrollPaneView(ImageCanvas canvas) {
        view = canvas;
    }
}
