/*
 * Stand-in for the Jimi-like copy's image tracker: waits, with a java.awt.MediaTracker,
 * until an image has been loaded.
 */
package com.sun.image.codec;

import java.awt.Canvas;
import java.awt.Component;
import java.awt.Image;
import java.awt.MediaTracker;

public class ImageTracker {

    private static final Component OBSERVER = new Canvas();

    public static void track(Image image) {
        waitForImage(OBSERVER, image);
    }

    public static void track(Canvas canvas, Image image) {
        waitForImage(canvas, image);
    }

    public static void waitForImage(Component component, Image image) {
        MediaTracker tracker = new MediaTracker(component);
        tracker.addImage(image, 0);
        try {
            tracker.waitForID(0);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
