/*
 * Stand-in for the Jimi-like copy's filtering view; it draws the image as ImageDisplay
 * places it.
 */
package com.sun.a.a.view;

public class FilteredImageCanvas2 extends ImageDisplay {

    public FilteredImageCanvas2(ImageCanvas canvas) {
        view = canvas;
    }
}
