/*
 * Stand-in for the Jimi-like copy's view that shows the image clipped to the canvas;
 * it draws the image as ImageDisplay places it.
 */
package com.sun.a.a.view;

public class ClippedImagePanel extends ImageDisplay {

    public ClippedImagePanel(ImageCanvas canvas) {
        view = canvas;
    }
}
