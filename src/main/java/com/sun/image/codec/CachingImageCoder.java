/*
 * Turns an image or image producer into a new image or producer by passing its source through an
 * ImageCoder and taking the producer of the encoded result. Every public method goes through
 * encodeSource, where a flag fixed at construction chooses between the coder's cached and plain
 * encoding.
 */
package com.sun.image.codec;

import com.sun.jimi.core.JimiException;
import com.sun.imaging.core.data.EncodedImage;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.ImageProducer;

public class CachingImageCoder
{

    public CachingImageCoder(int i)
    {
        // Caching is off unless the two-argument constructor asks for it.
        this(i, false);
    }

    public CachingImageCoder(int i, boolean flag)
    {
        coder = new ImageCoder(i);
        cacheEnabled = flag;
    }

    protected EncodedImage encodeSource(ImageProducer imageproducer) throws JimiException
    {
        if(cacheEnabled)
            return coder.encodeCached(imageproducer);
        else
            return coder.encode(imageproducer);
    }

public Image transformImage(Image image) throws JimiException
{
    return createImage2(image.getSource());
}
    	
public Image createImage2(ImageProducer imageproducer) throws JimiException
{
    // Encoding runs first, so a JimiException leaves before the default AWT toolkit builds any
    // Image from the encoded producer.
    return Toolkit.getDefaultToolkit().createImage(encodeSource(imageproducer).getImageProducer());
}  

public ImageProducer transformProducer(Image image) throws JimiException
{
    return toProducer(image.getSource());
}

public ImageProducer toProducer(ImageProducer imageproducer) throws JimiException
{
    return encodeSource(imageproducer).getImageProducer();


    }


    protected ImageCoder coder;
    protected boolean cacheEnabled;
}
