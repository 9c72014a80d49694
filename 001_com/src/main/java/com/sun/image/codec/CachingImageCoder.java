package com.sun.image.codec;

import com.sun.imaging.codec.ImageException;
import com.sun.imaging.codec.data.EncodedImage;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.ImageProducer;

public class CachingImageCoder
{

    public CachingImageCoder(int i)
    {
        this(i, false);
    }

    public CachingImageCoder(int i, boolean flag)
    {
        coder = new ImageCoder(i);
        cacheEnabled = flag;
    }

    protected EncodedImage encodeSource(ImageProducer imageproducer) throws ImageException
    {
        if(cacheEnabled)
            return coder.encodeCached(imageproducer);
        else
            return coder.encode(imageproducer);
    }

public Image transformImage(Image image) throws ImageException
{
    return createImage2(image.getSource());
}
    	
public Image createImage2(ImageProducer imageproducer) throws ImageException
{
    return Toolkit.getDefaultToolkit().createImage(encodeSource(imageproducer).getProducer());
}  

public ImageProducer transformProducer(Image image) throws ImageException
{
    return toProducer(image.getSource());
}

public ImageProducer toProducer(ImageProducer imageproducer) throws ImageException
{
    return encodeSource(imageproducer).getProducer();


    }


    protected ImageCoder coder;
    protected boolean cacheEnabled;
}
