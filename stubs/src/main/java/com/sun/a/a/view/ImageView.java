/*
 * Stand-in for the Jimi-like copy's image view: what an ImageCanvas shows its image with.
 */
package com.sun.a.a.view;

import java.awt.Component;
import java.awt.Image;
import java.awt.image.ImageProducer;

public interface ImageView {

    Component getComponent();

    void refresh();

    void setImage(Image image);

    void setImageProducer(ImageProducer producer);
}
