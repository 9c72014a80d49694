/*
 * Stand-in for the collection image of the bundled JAI copy's collection operation (its
 * name here is wb): it holds the images it is given.
 */
package com.sun.media.jai.b;

import java.awt.RenderingHints;
import java.util.Collection;

import javax.media.jai.CollectionImage;

public class wb extends CollectionImage {

    public wb(Collection images, RenderingHints hints, double[] values) {
        imageCollection.addAll(images);
    }
}
