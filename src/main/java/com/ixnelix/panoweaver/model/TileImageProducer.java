/*
 * TileImageProducer feeds the contents of a PanoImage to AWT image consumers. A consumer added
 * here is given the default ARGB color model, its dimensions and the hints, and then production
 * runs straight away for every registered consumer. produce renders horizontal strips: each strip
 * copies rows of the buffered image, lets the source paint on top and, if overlay is set, adds its
 * overlay. It then reads the ARGB pixels back and hands them to the consumer before signalling the
 * frame done. setWide and setOverlay are read at production time, so they must be set before
 * addConsumer to affect its output.
 */
package com.ixnelix.panoweaver.model;

import com.ixnelix.panoweaver.image.ImageUtil;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.ImageConsumer;
import java.awt.image.ImageProducer;
import java.util.Vector;

class TileImageProducer implements ImageProducer
{

    public TileImageProducer(PanoImage outer, PanoImage image)
    {
        owner = outer;
        colorModel = ColorModel.getRGBdefault();
        consumers = new Vector();
        wide = false;
        overlay = true;
        source = image;
        // A null image returns before width and height are set, so they stay 0 and produce sends
        // nothing.
        BufferedImage bufferedimage = image.getImage();
        if (PanoPage.flag == 0)
        {
            if (bufferedimage == null)
                return;
            width = bufferedimage.getWidth();
        }
        height = bufferedimage.getHeight();
    }

    public void setWide(boolean flag)
    {
        wide = flag;
    }

    public void setOverlay(boolean flag)
    {
        overlay = flag;
    }

    public void addConsumer(ImageConsumer imageconsumer)
    {
        if (PanoPage.flag == 0)
        {
            if (imageconsumer == null)
                return;
            consumers.add(imageconsumer);
            // The color model matches what BufferedImage.getRGB returns, so pixel arrays can be
            // passed on unconverted.
            imageconsumer.setColorModel(colorModel);
            if (wide)
            {
                // projection 1 is produced four times as wide as high
                switch (source.getProjection())
                {
                case 1: // '\001'
                    imageconsumer.setDimensions(height * 4, height);
                    break;

                default:
                    imageconsumer.setDimensions(width, height);
                    break;
                }
                if (PanoPage.flag != 0)
                    imageconsumer.setDimensions(width, height);
            } else
            {
                imageconsumer.setDimensions(width, height);
            }
        } else
            imageconsumer.setDimensions(width, height);
        // 30 is TOPDOWNLEFTRIGHT, COMPLETESCANLINES, SINGLEPASS and SINGLEFRAME together, which
        // matches the strip order produce uses.
        imageconsumer.setHints(30);
        // Runs for all consumers, so ones added earlier receive the whole image again.
        produceAll();
    }

    public void removeConsumer(ImageConsumer imageconsumer)
    {
        // Only drops the consumer from the list and does not stop a produce call already running.
        consumers.remove(imageconsumer);
    }

    public void requestTopDownLeftRightResend(ImageConsumer imageconsumer)
    {
    }

    public void startProduction(ImageConsumer imageconsumer)
    {
        addConsumer(imageconsumer);
    }

    public boolean isConsumer(ImageConsumer imageconsumer)
    {
        return consumers.contains(imageconsumer);
    }

    public void produceAll()
    {
        int size = consumers.size();
        // The size is read once before the loop.
        for (int i = 0; i < size; i++)
        {
            produce((ImageConsumer)consumers.get(i));
            if (PanoPage.flag == 0)
                continue;
            break;
        }

    }

    public void produce(ImageConsumer imageconsumer)
    {
        if (imageconsumer == null)
            return;
        // Zero or negative sizes return before imageComplete, so the consumer is never told the
        // image finished.
        if (PanoPage.flag == 0 && width <= 0)
            return;
        if (PanoPage.flag == 0 && height <= 0)
            return;
        int tileWidth = width;
        int maxWidth = wide ? 1 : 0;
        if (PanoPage.flag == 0)
            if (maxWidth != 0)
            {
                switch (source.getProjection())
                {
                case 1: // '\001'
                    // For projection 1 in wide mode the strips are four times the height wide,
                    // matching the dimensions set in addConsumer.
                    tileWidth = 4 * height;
                    break;

                default:
                    break;
                }
                if (PanoPage.flag == 0)
                    maxWidth = width;
            } else
            {
                maxWidth = width;
            }
        // the image is sent in horizontal strips of at most 2000000 pixels
        int stripHeight;
        int stripCount;
        if (PanoPage.flag == 0 && maxWidth > 2000000)
        {
            stripCount = height;
            stripHeight = 1;
        } else
        {
            // For example a tileWidth of 4000 gives 500 rows per strip, and a height of 1200 gives
            // 2 full strips. A height of 300 gives 0 strips, so the height becomes 300 and the
            // loop below is skipped.
            stripHeight = 2000000 / tileWidth;
            stripCount = height / stripHeight;
            if (PanoPage.flag == 0 && stripCount == 0)
                stripHeight = height;
        }
        BufferedImage bufferedimage = source.getImage();
        if (PanoPage.flag == 0 && stripCount > 0)
        {
            // Type 2 is TYPE_INT_ARGB, and the strip and pixel array are reused for every row
            // band.
            BufferedImage strip = new BufferedImage(tileWidth, stripHeight, 2);
            int pixels[] = new int[tileWidth * stripHeight];
            Graphics2D graphics2d = strip.createGraphics();
            try
            {
                System.currentTimeMillis();
                for (int row = 0; row < stripCount; row++)
                {
                    graphics2d.drawImage(bufferedimage, 0, 0, tileWidth, stripHeight, 0, row * stripHeight, tileWidth, row * stripHeight + stripHeight, PanoImage.getObserver(owner));
                    // paint and paintOverlay draw in full-image coordinates, so shifting up by the
                    // strip's top row makes only this band land in the strip.
                    graphics2d.translate(0, -row * stripHeight);
                    source.paint(graphics2d);
                    if (PanoPage.flag != 0)
                        break;
                    if (PanoPage.flag == 0)
                    {
                        if (overlay)
                            source.paintOverlay(graphics2d, height);
                        // Undoes the shift so the next band's drawImage again targets the strip's
                        // origin.
                        graphics2d.translate(0, row * stripHeight);
                        try
                        {
                            strip.getRGB(0, 0, tileWidth, stripHeight, pixels, 0, tileWidth);
                            imageconsumer.setPixels(0, row * stripHeight, tileWidth, stripHeight, colorModel, pixels, 0, tileWidth);
                        }
                        catch (Exception exception)
                        {
                            // A failed band is printed and skipped, and the following bands are
                            // still sent.
                            exception.printStackTrace();
                        }
                    }
                }

            }
            finally
            {
                // The buffers are released before ImageUtil.gcAndLogMemory is called, and this
                // runs even if drawing throws.
                strip = null;
                pixels = null;
                graphics2d.dispose();
                graphics2d = null;
                ImageUtil.gcAndLogMemory();
            }
        }
        // without full strips the whole height is sent at once, else only the remaining rows
        int rest = stripHeight;
        // For example height 1200 with 500-row strips leaves 1200 % 500 = 200 rows, sent at row
        // 1000.
        if (PanoPage.flag != 0 || stripCount != 0)
            rest = height % stripHeight;
        if (rest != 0)
        {
            BufferedImage lastStrip = new BufferedImage(tileWidth, rest, 2);
            int lastPixels[] = new int[tileWidth * rest];
            Graphics2D lastGraphics = lastStrip.createGraphics();
            try
            {
                lastGraphics.drawImage(bufferedimage, 0, 0, tileWidth, rest, 0, stripCount * stripHeight, tileWidth, stripCount * stripHeight + rest, PanoImage.getObserver(owner));
                // Same shift as in the loop, here to the first row after the full strips.
                lastGraphics.translate(0, -(stripCount * stripHeight));
                source.paint(lastGraphics);
                if (PanoPage.flag == 0)
                {
                    if (overlay)
                        source.paintOverlay(lastGraphics, height);
                    lastGraphics.translate(0, stripHeight * stripCount);
                    try
                    {
                        lastStrip.getRGB(0, 0, tileWidth, rest, lastPixels, 0, tileWidth);
                        imageconsumer.setPixels(0, stripHeight * stripCount, tileWidth, rest, colorModel, lastPixels, 0, tileWidth);
                    }
                    catch (Exception exception1)
                    {
                        exception1.printStackTrace();
                    }
                }
            }
            finally
            {
                lastStrip = null;
                lastPixels = null;
                lastGraphics.dispose();
                lastGraphics = null;
                ImageUtil.gcAndLogMemory();
            }
        }
        // 2 is SINGLEFRAMEDONE, sent after the last band.
        imageconsumer.imageComplete(2);
    }

    private ColorModel colorModel;
    private PanoImage source;
    /**
     * Pixel sizes of the source image, captured once in the constructor and not updated if the
     * image changes.
     */
    private int width;
    private int height;
    private Vector consumers;
    private boolean wide;
    private boolean overlay;
    private final PanoImage owner;
}
