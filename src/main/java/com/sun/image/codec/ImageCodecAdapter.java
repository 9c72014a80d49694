/*
 * Implements ImageEncoder with fixed answers: no image info, the default producer from
 * PreviewPanel, an empty filter chain and always ready, while setFilter, start and stop do
 * nothing.
 */
package com.sun.image.codec;

import com.sun.imaging.codec.ImageEncoder;
import com.sun.imaging.codec.ImageInfo;
import com.sun.imaging.codec.filter.FilterChain;
import com.sun.imaging.codec.filter.FilterSpec;
import com.sun.imaging.codec.filter.ImageFilter2;

import java.awt.image.ImageProducer;

public class ImageCodecAdapter
    implements ImageEncoder
{

    public ImageCodecAdapter()
    {
    }

    public ImageInfo getInfo()
    {
        return null;
    }

    public ImageProducer getProducer()
    {
        return PreviewPanel.getDefaultProducer();
    }

    public FilterSpec getFilter()
    {
        // A new empty chain is made on each call, so nothing passed to setFilter is ever returned.
        return new FilterChain(new ImageFilter2[0]);
    }

    public boolean isReady()
    {
        return true;
    }

    public void setFilter(FilterSpec filterspec)
    {
    }

    public void start()
    {
    }

    public void stop()
    {
    }
}
