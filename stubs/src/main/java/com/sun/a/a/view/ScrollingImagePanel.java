/*
 * Stand-in for the Jimi-like copy's scrolling view; it draws the image as ImageDisplay
 * places it. Its canvas is the copy's ViewportTileCanvas on the same ImageCanvas.
 */
package com.sun.a.a.view;

public class ScrollingImagePanel extends ImageDisplay {

    ViewportTileCanvas canvas;

    public ScrollingImagePanel(ImageCanvas imageCanvas) {
        view = imageCanvas;
        canvas = new ViewportTileCanvas(imageCanvas);
    }

    public void updateScrollbar() {
        canvas.markDirty();
        refresh();
    }
}
