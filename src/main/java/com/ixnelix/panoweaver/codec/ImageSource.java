package com.ixnelix.panoweaver.codec;

import java.awt.image.BufferedImage;

public interface ImageSource {
    
    /**
     * Return the image
     */
    BufferedImage getImage();
 
    /**
     * Get the width
     */
    int getWidth();
    
    /**
     * get the height
     */
    int getHeight();
    
    /**
     * get the position of y
     */
    int getY();
    
    /**
     * get the position of x
     */
    int getX();
    
    /**
     * Set whether the image is flipped
     * @param flipped
     */
    void setFlipped(boolean flipped);
 
    /**
     * close the source
     */
    void close();
}
