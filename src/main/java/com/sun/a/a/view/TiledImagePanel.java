/*
 * Cuts the picture into four vertical strips, each taken from a decoded copy through getRegion,
 * and draws them side by side into an off-screen buffer that paint copies to the screen. The panel
 * sits inside a ScrollBarPanel, which getComponent returns in its place. refresh reads that
 * panel's scroll position and rebuilds the strips and buffer. paint draws nothing until a refresh
 * has created the buffer.
 */
package com.sun.a.a.view;

import com.sun.jimi.core.JimiException;
import com.sun.imaging.core.ImageLoader;
import com.sun.image.codec.ImageTracker;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

public class TiledImagePanel extends ImageDisplay
    implements AdjustmentListener {

    private int scrollX;

    private int scrollY;

    private int tileWidth;

    private int imageHeight;

    private int tileCount;

    private Image tiles[];

    private ScrollBarPanel tilePanel;

    private Image buffer;

    private Graphics bufferGraphics;

    public TiledImagePanel(ImageCanvas imagecanvas) {
        scrollX = 0;
        scrollY = 0;
        tileWidth = 0;
        imageHeight = 0;
        tileCount = 4;
        view = imagecanvas;
        tilePanel = new ScrollBarPanel();
        tilePanel.add(this);
        tiles = new Image[tileCount];
    }

    /**
     * Scroll adjustments trigger a rebuild only when the offsets stored at the last refresh exceed
     * the tile width or the image height.
     */
    public void adjustmentValueChanged(AdjustmentEvent adjustmentevent) {
        if(scrollX > tileWidth || scrollY > imageHeight)
            refresh();
    }

    public Component getComponent() {
        return tilePanel;
    }

    public void paint(Graphics g) {
        if(buffer != null)
            g.drawImage(buffer, 0, 0, this);
    }

    public void refresh() {
        if(getImage() == null)
            return;
        // Example: a width of 103 gives 103/4 = 25, which is raised to 26 below. The strips then
        // start at 0, 26, 52 and 78.
        tileWidth = image.getWidth(null) / tileCount;
        int k = image.getWidth(null) % tileCount;
        imageHeight = image.getHeight(null);
        scrollX = tilePanel.getScrollX();
        scrollY = tilePanel.getScrollY();
        try {
            // If decoding throws a JimiException, source keeps its previous value.
            source = ImageLoader.decode(image.getSource());
        }
        catch(JimiException imageexception) { /* do nothing */ }
        // The buffer is created by the view at the full image size, and each refresh replaces it.
        buffer = view.createImage(image.getWidth(null), image.getHeight(null));
        bufferGraphics = buffer.getGraphics();
        // Tile width is rounded up to an even number
        if(tileWidth % 2 != 0)
            tileWidth++;
        for(int i = 0; i < tileCount;) {
            // The producer field is reused for each strip, so after the loop it refers to the last
            // strip.
            producer = source.getRegion(tileWidth * i, 0, tileWidth, imageHeight);
            tiles[i] = Toolkit.getDefaultToolkit().createImage(producer);
            bufferGraphics.drawImage(tiles[i], tileWidth * i, 0, null);
            i++;
        }

        ImageTracker.track(image);
    }
}
