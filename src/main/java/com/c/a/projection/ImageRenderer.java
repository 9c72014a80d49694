/*
 * Keeps a pixel buffer that writePixels fills and exposes as an animated AWT image, and shows a
 * zoomable, scrollable window of that buffer in a view. reshape sets the buffer size and scroll
 * defaults, and setViewSize sets the zoom defaults. The setMin and setMax calls then copy those
 * defaults into the active limits, which is the order configure follows. Each scroll or zoom
 * setter clamps its value, then recalculateLayout maps zoom and the scroll centre to a source
 * rectangle in the buffer and a destination rectangle in the view, which paintTo draws. Most
 * branches depend on PlotRenderer.enabled.
 */
package com.c.a.projection;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.image.MemoryImageSource;

public class ImageRenderer extends PlotRenderer {
    /**
     * Built over imageSource by the first writePixels while enabled is false, and drawn by
     * paintTo.
     */
    Image sourceImage;
    /**
     * Created on the first paintTo at the view size of that moment, then reused.
     */
    Image offscreenImage;
    Graphics offscreenGraphics;
    MemoryImageSource imageSource;

    /**
     * Row-major bufferWidth by bufferHeight array that imageSource reads directly, so a write
     * shows up once newPixels is called.
     */
    private int[] bufferPixels;

    /**
     * Same array as layoutRect, holding the last layout as destX, destY, destWidth, destHeight,
     * sourceX, sourceY, sourceWidth, sourceHeight.
     */
    private int[] outputPixels;
    private int[] layoutRect;

    /**
     * Source rectangle in buffer pixels, followed by the destination rectangle in view pixels.
     */
    int sourceX;
    int sourceY;
    int sourceWidth;
    int sourceHeight;
    int destX;
    int destY;
    int destWidth;
    int destHeight;

    /**
     * Scroll values give the centre of the source window in buffer pixels; the double keeps the
     * last set or adjusted value, and layout works from the int.
     */
    double scrollXValue;
    private double scrollYValue;
    private double zoomValue;
    private int scrollX;
    private int scrollY;
    private int zoom;
    /**
     * minScroll and minZoom are the upper limits and maxScroll and maxZoom the lower limits that
     * the setters clamp to, copied from the default fields.
     */
    private int minScrollX;
    private int maxScrollX;
    private int minScrollY;
    private int maxScrollY;
    private int minZoom;
    private int maxZoom;
    /**
     * reshape sets X to run from bufferWidth down to 0 and Y from bufferHeight down to 0;
     * setViewSize sets the zoom pair.
     */
    private int defaultMinX;
    private int defaultMaxX;
    private int defaultMinY;
    private int defaultMaxY;
    private int defaultMinZoom;
    private int defaultMaxZoom;
    private int viewWidth;
    private int viewHeight;
    private int bufferWidth;
    private int bufferHeight;
    Point scratchPoint;

    int viewOffsetX;
    int viewOffsetY;

    public int indexAt(int x) {
        return 0;
    }

    public void setWindow(double width, double height, double zoom) {
    }

    public void setRatioX(double ratio) {}

    public void setRatioY(double ratio) {}

    public void setOrigin(int x, int y) {}

    public void loadFrames(DataSource[] sources, int index, int count, int offset) {}

    public ImageRenderer() {
        scratchPoint = new Point();
        outputPixels = layoutRect = new int[8];
    }

    /**
     * Copies a width-by-height block, stored row after row, into the buffer at (x, y), with row i
     * starting at x + (y + i) * bufferWidth; for example, bufferWidth 4, x 1 and y 2 put rows at 9
     * and 13. reshape must have set the buffer size first. The first call with enabled false
     * builds the image and returns, and later calls use newPixels so consumers redraw.
     */
    public synchronized void writePixels(int[] pixels, int x, int y, int width, int height) {
        boolean flag = PlotRenderer.enabled;
        // Before the image source exists, a frame as wide as the buffer (and, while enabled is
        // false, as tall) is adopted as the buffer array; it still reaches the image source below.
        if (sourceImage == null && width == bufferWidth && (flag || height == bufferHeight)) {
            bufferPixels = pixels;
        } else if (flag || bufferPixels == null) {
            bufferPixels = new int[bufferWidth * bufferHeight];
        }
        for (int i = 0; i < height; i++) {
            System.arraycopy(pixels, i * width, bufferPixels, x + (i + y) * bufferWidth, width);
            if (flag) {
                break;
            }
        }
        if (!flag && sourceImage == null) {
            imageSource = new MemoryImageSource(bufferWidth, bufferHeight, bufferPixels, 0, bufferWidth);
            // Without animation, the later newPixels calls would not notify image consumers.
            imageSource.setAnimated(true);
            sourceImage = Toolkit.getDefaultToolkit().createImage(imageSource);
            return;
        }
        imageSource.newPixels();
    }

    /**
     * With enabled false, the request is clamped to [maxScrollX, minScrollX], by default [0,
     * bufferWidth], so 900 with bufferWidth 800 becomes 800. recalculateLayout may then move
     * scrollX to keep the window inside the buffer, but the clamped request is what is returned.
     */
    public double setScrollX(double x) {
        if (!PlotRenderer.enabled) {
            if (x > minScrollX) {
                x = minScrollX;
            }
            if (x < maxScrollX) {
                x = maxScrollX;
            }
        } else if (!(x >= minScrollX)) {
            x = maxScrollX;
        }
        scrollXValue = x;
        scrollX = (int) scrollXValue;
        recalculateLayout();
        return x;
    }

    public double getScrollY() {
        return scrollY;
    }

    public double getZoom() {
        return zoom;
    }

    /**
     * Reports the integer centre after any layout adjustment, which can differ from what
     * setScrollX returned.
     */
    public double getScrollX() {
        return scrollX;
    }

    /**
     * Clamps like setScrollX on the Y limits, but returns scrollYValue, which includes any
     * adjustment made by recalculateLayout.
     */
    public double setScrollY(double y) {
        if (!PlotRenderer.enabled) {
            if (y > minScrollY)
                y = minScrollY;
            if (y < maxScrollY)
                y = maxScrollY;
        } else if (!(y >= minScrollY)) {
            y = maxScrollY;
        }
        scrollYValue = y;
        scrollY = (int) scrollYValue;
        recalculateLayout();
        return scrollYValue;
    }

    /**
     * Zoom is the source window width in buffer pixels, so larger values show more of the buffer;
     * with limits [100, 1000], 5 becomes 100.
     */
    public double setZoom(double zoom) {
        if (!PlotRenderer.enabled) {
            if (zoom > minZoom) {
                zoom = minZoom;
            }
            if (zoom < maxZoom) {
                zoom = maxZoom;
            }
        } else if (!(zoom >= minZoom)) {
            zoom = maxZoom;
        }
        zoomValue = zoom;
        this.zoom = (int) zoomValue;
        recalculateLayout();
        return zoomValue;
    }

    /**
     * Returns the layout array, not pixel data.
     */
    public int[] getBuffer() {
        return outputPixels;
    }

    /**
     * With enabled false, clears the offscreen image and draws the source rectangle of sourceImage
     * scaled into the destination rectangle, with component as observer, so writePixels must
     * already have created sourceImage. With enabled true, the last offscreen image, possibly
     * null, is returned.
     */
    public Image paintTo(Component component) {
        Image result = offscreenImage;
        if (!PlotRenderer.enabled) {
            if (offscreenImage == null) {
                offscreenImage = component.createImage(viewWidth, viewHeight);
                offscreenGraphics = offscreenImage.getGraphics();
            }
            offscreenGraphics.clearRect(0, 0, viewWidth, viewHeight);
            offscreenGraphics.drawImage(sourceImage,
                    destX, destY,
                    destX + destWidth, destY + destHeight,
                    sourceX, sourceY,
                    sourceX + sourceWidth, sourceY + sourceHeight,
                    component);
            result = offscreenImage;
        }
        return result;
    }

    public boolean isBufferEmpty() {
        if (bufferPixels == null) {
            return true;
        }
        return false;
    }

    /**
     * The derived limits apply only once setMinZoom and setMaxZoom run; the smallest zoom is
     * viewWidth / 9 (100 for a 900-wide view), allowing about ninefold magnification.
     */
    public void setViewSize(int width, int height) {
        boolean flag = PlotRenderer.enabled;
        viewWidth = width;
        viewHeight = height;
        // When the view holds the whole buffer, the widest zoom is viewWidth, which draws the
        // buffer 1:1.
        if (!flag && viewWidth >= bufferWidth && viewHeight >= bufferHeight) {
            defaultMinZoom = viewWidth;
            defaultMaxZoom = viewWidth / 9;
            return;
        }
        // Otherwise the widest zoom fits the whole buffer: 1000x500 in a 400x400 view is wider
        // than the view, giving 1000, while 400x800 in a 300x200 view gives 800 * 1.5 = 1200,
        // whose source height 200 * 1200 / 300 is exactly 800.
        float widthRatio = (float) bufferWidth / bufferHeight;
        float viewRatio = (float) viewWidth / viewHeight;
        if (!flag && widthRatio > viewRatio) {
            defaultMinZoom = bufferWidth;
        } else {
            defaultMinZoom = (int) (bufferHeight * viewRatio);
        }
        defaultMaxZoom = viewWidth / 9;
    }

    /**
     * With enabled false, stores the buffer size and resets the default scroll limits to span it;
     * the setMin and setMax calls must follow for those limits to apply.
     */
    public boolean reshape(int width, int height, boolean flag) {
        boolean result = canReshape(width, height);
        if (!PlotRenderer.enabled) {
            if (result) {
                bufferWidth = width;
                bufferHeight = height;
                defaultMinX = bufferWidth;
                defaultMaxX = 0;
                defaultMinY = bufferHeight;
                defaultMaxY = 0;
                return true;
            }
            result = false;
        }
        return result;
    }

    /**
     * Order matters: setViewSize reads the buffer size, the limit setters copy the defaults that
     * reshape and setViewSize derive, and each setter rebuilds the layout from the current zoom,
     * so zoom is set before scrolling.
     */
    public void configure(int bufferWidth, int bufferHeight, int viewWidth, int viewHeight, double minY, double maxY, double minX, double maxX, double minZoom, double maxZoom, double ratioX, double ratioY, double initialZoom, double initialScrollY, double initialScrollX, int level, boolean flag) {
        reshape(bufferWidth, bufferHeight, flag);
        setViewSize(viewWidth, viewHeight);
        setMinY(minY);
        setMaxY(maxY);
        setMinX(minX);
        setMaxX(maxX);
        setMinZoom(minZoom);
        setMaxZoom(maxZoom);
        setZoom(initialZoom);
        setScrollY(initialScrollY);
        setScrollX(initialScrollX);
    }

    public void clearCache() {}

    public void reset() {}

    public void refresh() {}

    public void setBuffer(int[] buffer) {}

    public int[] refreshPixels() {
        recalculateLayout();
        return outputPixels;
    }

    private void release() {}

    public int[] getRowPixels(int i) {
        return outputPixels;
    }

    public void setPalette(int[] palette) {
    }

    public void update() {
    }

    public void sync() {
    }

    public void flush() {
    }

    public int getDestX() {
        return destX;
    }

    public int getDestY() {
        return destY;
    }

    public int getDestWidth() {
        return destWidth;
    }

    public int getDestHeight() {
        return destHeight;
    }

    public int getSourceX() {
        return sourceX;
    }

    public int getSourceY() {
        return sourceY;
    }

    public int getSourceWidth() {
        return sourceWidth;
    }

    public int getSourceHeight() {
        return sourceHeight;
    }

    private boolean canReshape(int width, int height) {
        return true;
    }

    /**
     * Copies defaultMinX, so it must follow reshape to pick up the current buffer width.
     */
    public void setMinX(double minX) {
        minScrollX = defaultMinX;
    }

    public void setMaxX(double maxX) {
        maxScrollX = defaultMaxX;
    }

    public Point mapPoint(int x, int y) {
        return transformPoint(new Point(x, y));
    }

    private Point transformPoint(Point p) {
        return new Point(0, 0);
    }

    public void setMinY(double minY) {
        minScrollY = defaultMinY;
    }

    public void setMaxY(double maxY) {
        maxScrollY = defaultMaxY;
    }

    /**
     * Copies the defaultMinZoom left by the last setViewSize.
     */
    public void setMinZoom(double minZoom) {
        this.minZoom = defaultMinZoom;
    }

    public void setMaxZoom(double maxZoom) {
        this.maxZoom = defaultMaxZoom;
    }

    /**
     * The scale is viewWidth / zoom on both axes, and viewWidth must be nonzero. For a 400x300
     * view, zoom 200, buffer 1000x100 and scroll (50, 20), the window is 200 wide, so scrollX
     * rises to 100 and sourceX is 0. Its height of 150 exceeds 100, so the whole buffer height is
     * drawn 200 high at destY 50.
     */
    private void recalculateLayout() {
        boolean flag = PlotRenderer.enabled;
        sourceWidth = zoom;
        sourceHeight = viewHeight * zoom / viewWidth;
        if (!flag && sourceWidth < bufferWidth) {
            // Half the window, rounded up, bounds the centre so the window never passes a buffer
            // edge; the window then fills the full view width.
            int halfWidth = (sourceWidth + 1) / 2;
            if (scrollX < halfWidth) {
                scrollX = halfWidth;
                scrollXValue = scrollX;
            } else if (scrollX + halfWidth > bufferWidth) {
                scrollX = bufferWidth - halfWidth;
                scrollXValue = scrollX;
            }
            sourceX = scrollX - halfWidth;
            destX = 0;
            destWidth = viewWidth;
        } else {
            // The window covers the whole buffer width, so the centre moves to the middle and the
            // buffer is drawn smaller, centred between margins.
            if (!flag) {
                scrollX = (bufferWidth + 1) / 2;
                scrollXValue = scrollX;
            }
            sourceWidth = bufferWidth;
            sourceX = 0;
            destWidth = bufferWidth * viewWidth / zoom;
            destX = (viewWidth - destWidth) / 2;
        }
        if (!flag && sourceHeight < bufferHeight) {
            int halfHeight = (sourceHeight + 1) / 2;
            if (scrollY < halfHeight) {
                scrollY = halfHeight;
                scrollYValue = scrollY;
            } else if (scrollY + halfHeight > bufferHeight) {
                scrollY = bufferHeight - halfHeight;
                scrollYValue = scrollY;
            }
            sourceY = scrollY - halfHeight;
            destY = 0;
            destHeight = viewHeight;
        } else {
            if (!flag) {
                scrollY = (bufferHeight + 1) / 2;
                scrollYValue = scrollY;
            }
            sourceHeight = bufferHeight;
            sourceY = 0;
            // Uses the horizontal scale so pixels keep their aspect.
            destHeight = bufferHeight * viewWidth / zoom;
            destY = (viewHeight - destHeight) / 2;
        }
        layoutRect[0] = destX;
        layoutRect[1] = destY;
        layoutRect[2] = destWidth;
        layoutRect[3] = destHeight;
        layoutRect[4] = sourceX;
        layoutRect[5] = sourceY;
        layoutRect[6] = sourceWidth;
        layoutRect[7] = sourceHeight;
    }
}
