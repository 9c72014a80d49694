/*
 * Implements ImageProducer so that each consumer added is sent imageComplete at once and then kept
 * in a list. startProduction and requestTopDownLeftRightResend both go through addConsumer, and
 * subclasses may override completeConsumer to change what a newly added consumer receives.
 */
package com.sun.image.codec;

import java.awt.image.ImageConsumer;
import java.awt.image.ImageProducer;
import java.util.Vector;

public class ImageProducerBase
    implements ImageProducer
{

    public ImageProducerBase()
    {
        consumers = new Vector();
    }

    public void addConsumer(ImageConsumer imageconsumer)
    {
        completeConsumer(imageconsumer);
        // Vector does not check for duplicates, so adding a consumer twice lists it twice and
        // removeConsumer then removes only the first entry.
        consumers.addElement(imageconsumer);
    }

    public boolean isConsumer(ImageConsumer imageconsumer)
    {
        return consumers.contains(imageconsumer);
    }

    public void removeConsumer(ImageConsumer imageconsumer)
    {
        consumers.removeElement(imageconsumer);
    }

    public void requestTopDownLeftRightResend(ImageConsumer imageconsumer)
    {
        addConsumer(imageconsumer);
    }

    protected void completeConsumer(ImageConsumer imageconsumer)
    {
        // Status 1 is ImageConsumer.IMAGEERROR, so the consumer hears that production ended in
        // error and gets no pixels.
        imageconsumer.imageComplete(1);
    }

    @Override
    public void startProduction(ImageConsumer imageconsumer)
    {
        addConsumer(imageconsumer);
    }

    protected Vector consumers;
}
