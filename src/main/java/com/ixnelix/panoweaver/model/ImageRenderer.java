/*
 * Adapts one ImageLayer of an ImageSource to the encoder's ImageSource interface. getImage copies
 * the layer's image into a fresh BufferedImage, can paint the owner's overlay on the copy, and
 * keeps the copy while caching is on. setFlipped switches caching, and release drops the layer and
 * the cached copy. Most steps, including taking the constructor's arguments, run only when
 * PanoPage.flag is 0.
 */
package com.ixnelix.panoweaver.model;

import com.ixnelix.board.ImageLayer;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

class ImageRenderer implements com.ixnelix.panoweaver.encoder.pano.ImageSource
{

    public ImageRenderer(ImageSource panoimage, ImageLayer imagelayer, boolean flag)
    {
        // Swapped stays false and the boolean sets alpha, which decides whether the overlay is
        // painted; ImageSource.getLayers passes false, so its layers get no overlay.
        this(panoimage, imagelayer, false, flag);
    }

    public ImageRenderer(ImageSource panoimage, ImageLayer imagelayer, boolean flag, boolean flag1)
    {
        owner = panoimage;
        caching = false;
        swapped = false;
        alpha = true;
        if (PanoPage.flag == 0)
        {
            // A null layer is rejected with a NullPointerException whose message comes from
            // decodeString.
            if (imagelayer == null)
                throw new NullPointerException(decodeString(""));
            source = imagelayer;
            swapped = flag;
            alpha = flag1;
        }
    }

    public BufferedImage getImage()
    {
        // A stored copy is returned as is, without redrawing, until setFlipped(false) or release
        // clears it.
        if (PanoPage.flag == 0 && cachedImage != null)
            return cachedImage;
        BufferedImage bufferedimage = source.getImage();
        BufferedImage bufferedimage1;
        try
        {
            bufferedimage1 = new BufferedImage(bufferedimage.getWidth(), bufferedimage.getHeight(), bufferedimage.getType());
        }
        catch (Exception exception)
        {
            // getType() can be TYPE_CUSTOM (0), which this constructor rejects; the copy then
            // falls back to type 5, TYPE_3BYTE_BGR.
            bufferedimage1 = new BufferedImage(bufferedimage.getWidth(), bufferedimage.getHeight(), 5);
        }
        Graphics2D graphics2d = bufferedimage1.createGraphics();
        try
        {
            graphics2d.drawImage(bufferedimage, 0, 0, ImageSource.getObserver(owner));
            // The origin is moved by the layer's offsets before any overlay is painted, so the
            // overlay is drawn in the owner's coordinates rather than the copy's.
            graphics2d.translate(-getTop(), -getLeft());
            if (PanoPage.flag == 0)
                if (source instanceof ImageCrop)
                {
                    // Crop layers get an overlay only when their type is 2, with the
                    // alpha-interpolation hint set to speed; both switch arms paint alike.
                    if (((ImageCrop)source).getType() == 2)
                    {
                        graphics2d.setRenderingHint(RenderingHints.KEY_ALPHA_INTERPOLATION, RenderingHints.VALUE_ALPHA_INTERPOLATION_SPEED);
                        switch (owner.getType())
                        {
                        case 1: // '\001'
                            if (alpha)
                                owner.paintOverlay(graphics2d, getWidth());
                            break;

                        default:
                            if (alpha)
                                owner.paintOverlay(graphics2d, getWidth());
                            break;
                        }
                    }
                } else
                if (alpha)
                    owner.paintOverlay(graphics2d, getWidth());
        }
        finally
        {
            // Disposed in finally so the graphics context is freed even if drawing throws.
            graphics2d.dispose();
        }
        graphics2d = null;
        // Without caching the copy is returned and not stored, so each call draws a new one.
        if (PanoPage.flag == 0 && !caching)
            return bufferedimage1;
        cachedImage = bufferedimage1;
        return bufferedimage1;
    }

    public int getHeight()
    {
        return source.getSize().width;
    }

    public int getWidth()
    {
        return source.getSize().height;
    }

    public int getLeft()
    {
        int i = swapped ? 1 : 0;
        if (PanoPage.flag == 0)
            if (i != 0)
                return source.getOffset().x;
            else
                return source.getOffset().y;
        return i;
    }

    public int getTop()
    {
        int i = swapped ? 1 : 0;
        if (PanoPage.flag == 0)
            if (i != 0)
                return source.getOffset().y;
            else
                return source.getOffset().x;
        return i;
    }

    public void setFlipped(boolean flag)
    {
        if (PanoPage.flag == 0)
        {
            // True turns caching on and keeps any stored copy; false turns it off and drops the
            // copy, so the next getImage redraws.
            caching = flag;
            if (flag)
                return;
        }
        cachedImage = null;
    }

    public void release()
    {
        // Crop layers are told to release their own source before the references are cleared.
        if (PanoPage.flag == 0 && (source instanceof ImageCrop))
            ((ImageCrop)source).releaseSource();
        source = null;
        cachedImage = null;
    }

    ImageLayer source;
    BufferedImage cachedImage;
    boolean caching;
    boolean swapped;
    boolean alpha;
    private final ImageSource owner;

    private static String decodeString(String s)
    {
        char chars[] = s.toCharArray();
        int length = chars.length;
        // Returns a new string of the same length, with each character XORed with one of five keys
        // chosen by its index modulo 5.
        for (int index = 0; index < (length != 1 ? length : 1); index++)
        {
            int ch = chars[index];
            if (length > 0)
                switch (index % 5)
                {
                case 0: // '\0'
                    ch = 82 ^ ch;
                    break;

                case 1: // '\001'
                    ch = 6 ^ ch;
                    break;

                case 2: // '\002'
                    ch = 61 ^ ch;
                    break;

                case 3: // '\003'
                    ch = 18 ^ ch;
                    break;

                default:
                    ch = 68 ^ ch;
                    break;
                }
            chars[index] = (char)ch;
        }

        return new String(chars);
    }
}
