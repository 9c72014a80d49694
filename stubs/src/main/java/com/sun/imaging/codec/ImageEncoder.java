/*
 * Stand-in for the Jimi-like copy's interface of an image source that an encoder adapter
 * offers: its producer, its filter, and start and stop.
 */
package com.sun.imaging.codec;

import com.sun.imaging.codec.filter.FilterSpec;

import java.awt.image.ImageProducer;

public interface ImageEncoder {

    ImageInfo getInfo();

    ImageProducer getProducer();

    FilterSpec getFilter();

    void setFilter(FilterSpec filter);

    boolean isReady();

    void start();

    void stop();
}
