package com.sun.image.codec;

import java.awt.image.ColorModel;
import java.awt.image.ImageFilter;

/**
 * An image filter that overwrites a 46x30 pixel window, centered in the image,
 * with the pixels of a fixed table.
 */
public class CropWindowFilter extends ImageFilter {
    /**The upper-left corner and the size of the window.*/
    protected int originX,originY,windowWidth,windowHeight;

    /**
     * Centers the window in the image and clips it to the image size.
     *@param width the image width
     *@param height the image height
     */
    public void setDimensions(int width,int height) {
        // Example: a 100x60 image gives origin (27,15) and a 46x30 window. An image smaller than
        // the window gets origin 0 and a window clipped to its size.
        originX=Math.max(0,(width-46)/2);
        originY=Math.max(0,(height-30)/2);
        windowWidth=Math.min(46,width);
        windowHeight=Math.min(30,height);
        super.setDimensions(width,height);
    }

    /**
     * Replaces the pixels of the delivered rectangle that lie inside the window
     * with the table pixels, then passes the rectangle on.
     *@param x,y the rectangle upper-left corner
     *@param w,h the rectangle width and height
     *@param cm the color model of the pixels
     *@param pixels[] the pixels
     *@param offs the offset of the first pixel in the array
     *@param scansize the distance from one row to the next in the array
     */
    public void setPixels(int x,int y,int w, int h,
            ColorModel cm, int pixels[], int offs,
            int scansize) {
        // Only the int[] variant is overridden, so byte[] pixel deliveries pass through unchanged.
        final int r1,r2;
        if (x+w<originX) super.setPixels(x,y,w,h,cm,pixels,offs,scansize); else
            if (x>=originX+windowWidth) super.setPixels(x,y,w,h,cm,pixels,offs,scansize); else
                if (y+h<originY) super.setPixels(x,y,w,h,cm,pixels,offs,scansize); else
                    if (y>=originY+windowHeight) super.setPixels(x,y,w, h,cm,pixels,offs,scansize); else {
                        // r1 to r2 is the column span shared by rectangle and window. The row loop
                        // likewise visits only rows inside both. The table uses a fixed stride of
                        // 46.
                        r1=Math.max(x,originX);
                        r2=Math.min(x+w,originX+windowWidth);
                        for (int r=Math.max(y,originY);r<Math.min(y+h,originY+windowHeight);++r)
                            for (int r0=r1;r0<r2;++r0)
                                pixels[offs+(r-y)*scansize+(r0-x)]=PixelTable.pixels[(r-originY)*46+(r0-originX)];
                        // The caller's array has been overwritten in place before it is passed on.
                        super.setPixels(x,y,w,h,cm,pixels,offs,scansize);
                    }
    }
}
