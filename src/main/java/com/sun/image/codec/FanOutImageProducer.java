package com.sun.image.codec;

import java.awt.image.ImageConsumer;
import java.awt.image.ImageProducer;
import java.util.Enumeration;
import java.util.Vector;

/**
 * An image producer that collects consumers until a source producer is set
 * and then hands them on to that source.
 */
public class FanOutImageProducer implements ImageProducer {
    /**
     * Consumers collect here only while no source is set. setSource never empties the vector, so
     * getConsumers keeps returning those early consumers afterwards.
     */
    protected Vector consumers = new Vector();
    protected ImageProducer source;

    /**Registers an {@code ImageConsumer} object.
     * If a source is set, the consumer is passed to it; otherwise it is
     * kept until a source is set.
     *@param ic an {@code ImageConsumer} object for which to produce data.
     */
    public synchronized void addConsumer(ImageConsumer ic) {
        if (source != null) {
            source.addConsumer(ic);
        } else {
            consumers.addElement(ic);
        }
    }

    /**
     * Returns an array of all the consumers kept by this
     * producer.
     */
    public synchronized ImageConsumer[] getConsumers() {
        ImageConsumer[] ics = new ImageConsumer[consumers.size()];
        consumers.copyInto(ics);
        return ics;
    }

    /**
     * Returns the wrapped imageProducer.
     */
    public ImageProducer getSource() {
        return source;
    }

    /**Determines if a specified {@code ImageConsumer} is already
     * registered with this {@code ImageProducer} object, or with its source
     * if one is set.
     *@param ic an {@code ImageConsumer} object.
     *@return {@code true} if the {@code ImageConsumer} is registered;
     *          {@code false} otherwise.
     */
    public synchronized boolean isConsumer(ImageConsumer ic) {
        if (source != null) {
            return source.isConsumer(ic);
        } else {
            return consumers.contains(ic);
        }
    }

    /**Removes the specified {@code ImageConsumer} object
     * from this producer, or from its source if one is set.
     *@param ic an {@code ImageConsumer} object to remove.
     */
    public synchronized void removeConsumer(ImageConsumer ic) {
        if (source != null) {
            source.removeConsumer(ic);
        } else {
            consumers.removeElement(ic);
        }
    }

    /**Handles a resend request by removing and adding the consumer again.
     *
     * @param ic an {@code ImageConsumer} object for which to resend data.
     */
    public void requestTopDownLeftRightResend(ImageConsumer ic) {
        // Removing before adding makes the consumer register anew: with the source when one is
        // set, otherwise at the end of the vector.
        removeConsumer(ic);
        addConsumer(ic);
    }

    /**Sets the wrapped {@code ImageProducer} and passes every kept
     * consumer to it.
     * @param source the image source for this producer
     */
    public synchronized void setSource(ImageProducer source) {
        // A second call hands the same kept consumers to the new source as well. Calling it with
        // null while consumers are kept throws NullPointerException in the loop.
        this.source = source;
        Enumeration enum_ = consumers.elements();
        while (enum_.hasMoreElements()) {
            this.source.addConsumer((ImageConsumer)enum_.nextElement());
        }
    }

    /**Starts production by registering the consumer.
     *@see ImageProducer#startProduction(ImageConsumer)
     *@param ic an {@code ImageConsumer} object for which to
     *          produce data.
     */
    public void startProduction(ImageConsumer ic) {
        // Until a source is set the consumer only waits in the vector; nothing is produced for it
        // yet.
        addConsumer(ic);
    }
}
